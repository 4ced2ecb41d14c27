/*
 * Runs HttpRequestBean through the framework's GET and form-POST threads against a local server
 * that echoes the method and each decoded form pair as JSON, or sends HTML for /text. A Caller
 * fragment records the started thread and whichever callback arrives; finish() joins that thread,
 * then drains the main looper where callbacks are delivered. The tests cover parameter passing,
 * the error callback for a non-JSON body and a request stopped by its key.
 */
package frame.http.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import frame.base.FrameFragment;
import frame.base.FrameThread;
import frame.http.thread.HttpGetMethodThread;
import frame.http.thread.HttpPostMapThread;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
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
		/**
		 * -100 marks that successHC never ran; the stopped-request test relies on both ids keeping
		 * it.
		 */
		int id = -100;
		boolean onMain;
		int failedId = -100;

		@Override
		public void runThread(FrameThread thread, String key) {
			// Kept so finish() can join the thread this fragment started.
			last = thread;
			super.runThread(thread, key);
		}

		@Override
		public void successHC(HttpResultBean result, int callBackID) {
			json = result.getJSONObject();
			id = callBackID;
			onMain = Looper.myLooper() == Looper.getMainLooper();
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
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			in.transferTo(buf);
			// GET parameters come from the raw query, POST parameters from the body; both are then
			// decoded pair by pair.
			String form = "GET".equals(exchange.getRequestMethod()) ? exchange.getRequestURI().getRawQuery()
					: buf.toString("UTF-8");
			JSONObject answer = new JSONObject();
			try {
				answer.put("method", exchange.getRequestMethod());
				for (String pair : form.split("&")) {
					// A limit of 2 keeps any '=' inside a value; e.g. page=2 becomes page and 2.
					String[] kv = pair.split("=", 2);
					answer.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			byte[] body = (exchange.getRequestURI().getPath().equals("/text") ? "<html>busy</html>"
					: answer.toString()).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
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
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("city", "北京市");
		params.put("page", "2");
		// The later isNull check passes only for a missing key or JSON null, and the echo stores
		// only strings, so this null entry must not reach the server.
		params.put("user_id", null);
		bean.setParamMap(params);
		bean.setThreadClass(threadClass);
		return bean;
	}

	private void finish() throws InterruptedException {
		// Join first: the callbacks are posted to the main looper from the request thread, so
		// idling earlier could find nothing queued.
		caller.last.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void getAndFormPostCarryTheirParametersAndAnswerOnTheMainLooper() throws Exception {
		bean("/courses", HttpGetMethodThread.class).connect(caller, 21, "list");
		finish();
		assertEquals(21, caller.id);
		assertTrue(caller.onMain);
		assertEquals("GET", caller.json.getString("method"));
		assertEquals("北京市", caller.json.getString("city"));
		assertEquals("2", caller.json.getString("page"));
		assertTrue(caller.json.isNull("user_id"));

		bean("/login", HttpPostMapThread.class).connect(caller, 22, caller, "login");
		finish();
		assertEquals(22, caller.id);
		assertEquals("POST", caller.json.getString("method"));
		assertEquals("北京市", caller.json.getString("city"));
	}

	@Test
	public void aBodyThatIsNotJsonTakesTheErrorPath() throws Exception {
		bean("/text", HttpGetMethodThread.class).connect(caller, 31);
		finish();
		assertEquals(31, caller.failedId);
		assertNull(caller.json);
		// connection() runs the request on this thread; the HTML body yields no JSON object but is
		// still kept as a string.
		HttpResultBean direct = HttpPostMapThread.connection(bean("/text", HttpPostMapThread.class));
		assertNull(direct.getJSONObject());
		assertNotNull(direct.getString());
	}

	@Test
	public void aStoppedRequestDeliversNothing() throws Exception {
		bean("/courses", HttpGetMethodThread.class).connect(caller, 41, "refresh");
		// Stopped by the key it was started under; finish() still joins the thread and drains the
		// looper, yet neither callback may fire.
		caller.stopRunThread("refresh");
		finish();
		assertEquals(-100, caller.id);
		assertEquals(-100, caller.failedId);
	}
}
