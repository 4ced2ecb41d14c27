package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import frame.base.FrameThread;
import frame.imgtools.ImgRoundShowUtil;
import frame.imgtools.ImgShowUtil;
import frame.imgtools.ImgUtil;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubs.server.BackendServer;

/**
 * Shared by the job tests: starts the backend replacement (stubs/server) with a fresh store from its
 * seed, sends the app's requests to it through the JVM proxy properties, and waits for the app's
 * request threads while running the main looper.
 */
public final class Backend {
	private static BackendServer server;

	private Backend() {
	}

	/** Stops the previous server, if any, and starts a fresh one as the proxy of every request. */
	public static synchronized BackendServer start() {
		if (server != null) {
			server.stop();
		}
		try {
			server = BackendServer.start(0).useAsProxy();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return server;
	}

	/**
	 * Lets the app's requests and the picture loads still running (they start after a delay) finish
	 * against this test's server, then stops it and clears the proxy properties, so that later tests'
	 * own local requests go straight to their own servers again.
	 */
	public static synchronized void stop() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof FrameThread) {
				try {
					thread.join(10000);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		for (Class<?> loader : new Class<?>[] { ImgShowUtil.class, ImgRoundShowUtil.class, ImgUtil.class }) {
			try {
				Field field = loader.getDeclaredField("pool");
				field.setAccessible(true);
				ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
				long end = System.currentTimeMillis() + 10000;
				while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end) {
					Thread.sleep(20);
				}
			} catch (ReflectiveOperationException | InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		if (server != null) {
			server.stop();
			server = null;
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("http.nonProxyHosts");
	}

	/** Runs the main looper until the condition holds; fails after thirty seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 30 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
