/*
 * Drives Downloader against a local HTTP server that serves a fixed 100000-byte body and honours
 * open-ended Range requests. A Recorder listener logs each report as a string and pauses the
 * download from inside its first progress report, on the download thread. The tests then either
 * resume and check that the second request starts where the first stopped and the saved file
 * matches byte for byte, or cancel while paused and check that exactly one cancel is reported.
 */
package com.gardevik.app.util.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DownloaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HttpServer server;
	private String base;
	private final byte[] content = new byte[100000];
	/**
	 * Ranges the server received, in order; written on the server's handler thread and read on the
	 * test thread, hence the copy-on-write list.
	 */
	private final List<String> ranges = new CopyOnWriteArrayList<String>();

	@Before
	public void startServer() throws Exception {
		for (int i = 0; i < content.length; i++) {
			// A varying byte pattern, so a resume that skipped or repeated bytes would fail the
			// whole-file comparison.
			content[i] = (byte) (i * 31);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			int from = 0;
			if (range != null) {
				ranges.add(range);
				// Only the form bytes=N- is parsed: the six-character prefix and the trailing dash
				// are cut, so bytes=8192- gives from = 8192.
				from = Integer.parseInt(range.substring(6, range.length() - 1));
			}
			// A ranged request gets 206 with the remaining length, e.g. 100000 - 8192 = 91808
			// bytes.
			exchange.sendResponseHeaders(range == null ? 200 : 206, content.length - from);
			OutputStream out = exchange.getResponseBody();
			out.write(content, from, content.length - from);
			out.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Records the reports; pauses at the first progress when asked to. */
	private static class Recorder implements DownloadListener {
		final List<String> events = new CopyOnWriteArrayList<String>();
		final CountDownLatch paused = new CountDownLatch(1);
		Downloader downloader;
		Thread thread;
		boolean pauseOnProgress;
		File file;

		public void onStart(int fileByteSize) {
			events.add("start " + fileByteSize);
		}

		public void onProgress(int receivedBytes) {
			if (pauseOnProgress) {
				// Cleared before pausing so only the first progress report pauses; this progress
				// event is logged after pause() returns.
				pauseOnProgress = false;
				downloader.pause();
			}
			events.add("progress " + receivedBytes);
		}

		public void onPause() {
			events.add("pause");
			paused.countDown();
		}

		public void onResume() {
			events.add("resume");
		}

		public void onCancel() {
			events.add("cancel");
		}

		public void onSuccess(File file) {
			this.file = file;
			events.add("success");
		}

		public void onFail() {
			events.add("fail");
		}
	}

	/** A download of the manual on its own thread, paused at its first progress report. */
	private Recorder pausedDownload() throws InterruptedException {
		Recorder recorder = new Recorder();
		recorder.downloader = new Downloader(null, base + "/manual.pdf", "manual.pdf", folder.getRoot().getPath());
		recorder.pauseOnProgress = true;
		recorder.downloader.setDownloadListener(recorder);
		recorder.thread = new Thread(recorder.downloader::start);
		recorder.thread.start();
		assertTrue(recorder.paused.await(10, TimeUnit.SECONDS));
		return recorder;
	}

	@Test
	public void aPausedDownloadResumesWithTheRestOfTheFile() throws Exception {
		Recorder recorder = pausedDownload();
		Downloader downloader = recorder.downloader;
		downloader.resume();
		recorder.thread.join(10000);

		assertEquals("start 100000", recorder.events.get(0));
		int paused = recorder.events.indexOf("pause");
		assertEquals("resume", recorder.events.get(paused + 1));
		assertEquals("progress 100000", recorder.events.get(recorder.events.size() - 2));
		assertEquals("success", recorder.events.get(recorder.events.size() - 1));
		String before = recorder.events.get(paused - 1);
		// The ranged request must ask from the count in the last progress report before the pause;
		// that it is ranges.get(0) also means the first request sent no Range header.
		assertEquals("bytes=" + before.substring("progress ".length()) + "-", ranges.get(0));
		assertArrayEquals(content, Files.readAllBytes(recorder.file.toPath()));
		assertEquals(new File(folder.getRoot(), "manual.pdf"), recorder.file);

		// the service cancels its downloader again once done: no late cancel report
		downloader.cancel();
		assertTrue(!recorder.events.contains("cancel"));
	}

	@Test
	public void aCancelWhilePausedEndsTheDownloadOnce() throws Exception {
		Recorder recorder = pausedDownload();
		Downloader downloader = recorder.downloader;
		downloader.cancel();
		recorder.thread.join(10000);
		downloader.cancel();
		assertEquals("cancel", recorder.events.get(recorder.events.size() - 1));
		assertEquals(1, recorder.events.stream().filter("cancel"::equals).count());
		assertTrue(!recorder.events.contains("success"));
	}
}
