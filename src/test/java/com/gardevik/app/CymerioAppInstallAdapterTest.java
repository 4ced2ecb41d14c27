package com.gardevik.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.fm.openinstall.model.AppData;
import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.MobclickAgent;

import io.dcloud.feature.aps.AbsPushService;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Backend;

/**
 * The invitation service is HTTPS, which the replacement can't answer through the JVM proxy: the test points the
 * adapter at the same URL over plain HTTP and answers it with a recording proxy of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CymerioApplication.class)
public class CymerioAppInstallAdapterTest {
	private static final String URL = "api.invite-service.example/operation/v1/invitation/record";
	private final List<String> requests = new CopyOnWriteArrayList<>();
	private HttpServer service;
	private Field url;

	private void startService() throws Exception {
		service = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		service.createContext("/", exchange -> {
			// earlier tests' picture loads may still reach this proxy: only the invitation service counts
			if (exchange.getRequestURI().toString().contains(URL)) {
				requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
						+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			}
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		service.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(service.getAddress().getPort()));
		System.setProperty("http.nonProxyHosts", "");
		url = CymerioAppInstallAdapter.class.getDeclaredField("INVITATION_URL");
		url.setAccessible(true);
		url.set(null, "http://" + URL);
	}

	@After
	public void tearDown() throws Exception {
		url.set(null, "https://" + URL);
		service.stop(0);
		Backend.stop();
	}

	private static AppData data(String json) {
		AppData appData = new AppData();
		appData.setData(json);
		return appData;
	}

	@Test
	public void anInvitationIsReportedOnceForItsClientId() throws Exception {
		startService();
		Context context = RuntimeEnvironment.getApplication();
		int events = MobclickAgent.getEvents().size();
		CymerioAppInstallAdapter adapter = new CymerioAppInstallAdapter(context);
		adapter.onInstall(data("{\"invitationId\":42,\"promoterCode\":\"P42\"}"));
		Thread.sleep(1500);
		// the push client id arrives later; the adapter is still waiting for it
		context.getSharedPreferences("clientid_unipush", Context.MODE_PRIVATE).edit()
				.putString(AbsPushService.PUSH_CLIENT_ID_NAME, "client-1").commit();
		SharedPreferences invitations = context.getSharedPreferences("INVITATION_DATA", Context.MODE_PRIVATE);
		// the event is logged just before the key is written, both on the response thread
		Backend.waitFor(() -> invitations.getString("INVITATION_CACHE_KEY", null) != null);
		assertEquals(1, requests.size());
		String request = requests.get(0);
		assertEquals("POST http://" + URL, request.substring(0, request.indexOf(' ', 5)));
		for (String field : new String[]{"acceptUserId=client-1", "acceptUserType=1", "invitationId=42", "promoterCode=P42"}) {
			assertEquals(field, true, request.contains(field));
		}
		Map.Entry<String, Map<String, String>> event = MobclickAgent.getEvents().get(events);
		assertEquals("AN_ACQUISITION", event.getKey());
		assertEquals("42", event.getValue().get("invitationId"));
		assertEquals("42:client-1", invitations.getString("INVITATION_CACHE_KEY", null));
		// the same invitation again, and one without its promoter: nothing more is sent
		adapter.onInstall(data("{\"invitationId\":42,\"promoterCode\":\"P42\"}"));
		adapter.onInstall(data("{\"invitationId\":43}"));
		Thread.sleep(2500);
		assertEquals(1, requests.size());
	}
}
