/*
 * Downloads url into a file on the calling thread, reconnecting after each pause. running, paused
 * and cancelled are guarded by this object's monitor; pause() and cancel() only set flags, and the
 * copy loop checks them between reads. On resume a Range request asks for the bytes after those
 * already written, and the file is appended to only if the server answers 206; otherwise the
 * download starts over. The flow ends in exactly one of onSuccess, onFail or onCancel, after a
 * single onStart.
 */
package com.gardevik.app.util.downloader;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into fileDir/fileName. start() blocks until the file is complete, has failed or
 * is cancelled; pause() and resume(), called from other threads, hold and continue it (the rest
 * is asked for with a Range request). Every step is reported to the listener on the downloading
 * thread.
 */
public class Downloader {
	private final String url;
	private final File file;
	private DownloadListener listener;
	private boolean running;
	private boolean paused;
	private boolean cancelled;
	/**
	 * The live connection, kept so cancel() can disconnect it and break a blocked read.
	 */
	private HttpURLConnection connection;

	public Downloader(Context context, String url, String fileName, String fileDir) {
		this.url = url;
		this.file = new File(fileDir, fileName);
	}

	public void setDownloadListener(DownloadListener listener) {
		this.listener = listener;
	}

	public void start() {
		synchronized (this) {
			// A second call while a download runs returns at once without reporting anything.
			if (running) {
				return;
			}
			running = true;
			paused = false;
			cancelled = false;
		}
		// received and total persist across reconnections so a resumed request continues from the
		// written length.
		long received = 0;
		long total = -1;
		boolean started = false;
		try {
			file.getParentFile().mkdirs();
			while (true) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				if (received > 0) {
					// Example: after 300000 bytes the header is "bytes=300000-".
					conn.setRequestProperty("Range", "bytes=" + received + "-");
				}
				synchronized (this) {
					connection = conn;
				}
				int code = conn.getResponseCode();
				// Only 200 and 206 are accepted; any other code becomes an IOException and is
				// reported as a failure.
				if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
					conn.disconnect();
					throw new IOException("HTTP " + code);
				}
				// A 200 reply to a Range request sends the whole body again, so the file is
				// rewritten from zero rather than appended.
				boolean append = received > 0 && code == HttpURLConnection.HTTP_PARTIAL;
				if (!append) {
					received = 0;
					total = conn.getContentLength();
				}
				if (!started) {
					started = true;
					if (listener != null) {
						// Reported once; total is -1 when the server gives no length.
						listener.onStart((int) total);
					}
				}
				// Progress fires about every 1% of the total, but not more often than every 8192
				// bytes. Example: total 5000000 gives step 50000; unknown total -1 gives -1/100 =
				// 0, so the step is 8192.
				long step = Math.max(total / 100, 8192);
				long reported = received;
				boolean complete = false;
				InputStream in;
				FileOutputStream out;
				try {
					in = conn.getInputStream();
					out = new FileOutputStream(file, append);
				} catch (IOException e) {
					conn.disconnect();
					throw e;
				}
				try {
					byte[] b = new byte[8192];
					// Stops at end of stream or as soon as pause() or cancel() has set its flag.
					while (!complete && !isHeld()) {
						int n = in.read(b);
						if (n == -1) {
							complete = true;
						} else {
							out.write(b, 0, n);
							received += n;
							if (received - reported >= step && listener != null) {
								reported = received;
								listener.onProgress((int) received);
							}
						}
					}
				} finally {
					// Both streams close before any listener call, so the file is complete when
					// onSuccess runs.
					out.close();
					conn.disconnect();
				}
				if (complete) {
					// Sends a final progress value if the last bytes were not yet reported.
					if (received != reported && listener != null) {
						listener.onProgress((int) received);
					}
					finish();
					if (listener != null) {
						listener.onSuccess(file);
					}
					return;
				}
				// The loop ended without reaching the end, so this was a pause or a cancel; a
				// resume goes around again with a Range request.
				if (!waitWhilePaused()) {
					finish();
					if (listener != null) {
						listener.onCancel();
					}
					return;
				}
			}
		} catch (IOException e) {
			// cancel() disconnecting the connection makes the blocked read throw, so the cancelled
			// flag decides between onCancel and onFail.
			e.printStackTrace();
			boolean wasCancelled;
			synchronized (this) {
				wasCancelled = cancelled;
			}
			finish();
			if (listener != null) {
				if (wasCancelled) {
					listener.onCancel();
				} else {
					listener.onFail();
				}
			}
		}
	}

	private synchronized boolean isHeld() {
		return paused || cancelled;
	}

	/** Reports the pause and waits; true when resumed, false when cancelled meanwhile. */
	private boolean waitWhilePaused() {
		synchronized (this) {
			if (cancelled) {
				return false;
			}
		}
		if (listener != null) {
			listener.onPause();
		}
		synchronized (this) {
			while (paused && !cancelled) {
				try {
					// Woken by notifyAll in resume() or cancel().
					wait();
				} catch (InterruptedException e) {
					// An interrupt while paused is treated as a cancel.
					cancelled = true;
				}
			}
			if (cancelled) {
				return false;
			}
		}
		if (listener != null) {
			listener.onResume();
		}
		return true;
	}

	private synchronized void finish() {
		running = false;
		connection = null;
	}

	public synchronized void pause() {
		// A pause requested when nothing is running, or after a cancel, is ignored.
		if (running && !cancelled) {
			paused = true;
		}
	}

	public synchronized void resume() {
		if (paused) {
			paused = false;
			notifyAll();
		}
	}

	/** Stops a running download, which then reports onCancel once; does nothing otherwise. */
	public void cancel() {
		HttpURLConnection conn;
		synchronized (this) {
			if (!running || cancelled) {
				return;
			}
			cancelled = true;
			notifyAll();
			conn = connection;
		}
		// Disconnecting outside the lock avoids holding it while the connection shuts down.
		if (conn != null) {
			conn.disconnect();
		}
	}
}
