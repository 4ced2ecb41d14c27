package frame.http.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import frame.base.FrameFragment;
import frame.base.FrameThread;
import frame.http.thread.HttpGetMethodThread;
import frame.http.thread.HttpPostMapThread;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestBeanTest {
	private HttpServer server;
	private String base;
	private Caller caller = new Caller();

	/** A list fragment's part: it starts the threads and takes the results. */
	public static class Caller extends FrameFragment {
		FrameThread last;
		JSONObject json;
		int id = -100;
		int failedId = -100;

		@Override
		public void runThread(FrameThread thread, String key) {
			last = thread;
			super.runThread(thread, key);
		}

		@Override
		public void successHC(HttpResultBean result, int callBackID) {
			json = result.getJSONObject();
			id = callBackID;
		}

		@Override
		public void nullResultHC(int callBackID) {
			failedId = callBackID;
		}
	}

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			byte[] body = (exchange.getRequestURI().getPath().equals("/text") ? "<html>busy</html>" : "{}").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private HttpRequestBean bean(String path, Class<?> threadClass) {
		HttpRequestBean bean = new HttpRequestBean(base + path);
		bean.setParamMap(new HashMap<String, String>());
		bean.setThreadClass(threadClass);
		return bean;
	}

	private void finish() throws InterruptedException {
		caller.last.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aBodyThatIsNotJsonTakesTheErrorPath() throws Exception {
		bean("/text", HttpGetMethodThread.class).connect(caller, 31);
		finish();
		assertEquals(31, caller.failedId);
		assertNull(caller.json);
		HttpResultBean direct = HttpPostMapThread.connection(bean("/text", HttpPostMapThread.class));
		assertNull(direct.getJSONObject());
		assertNotNull(direct.getString());
	}

	@Test
	public void aStoppedRequestDeliversNothing() throws Exception {
		bean("/courses", HttpGetMethodThread.class).connect(caller, 41, "refresh");
		caller.stopRunThread("refresh");
		finish();
		assertEquals(-100, caller.id);
		assertEquals(-100, caller.failedId);
	}
}
