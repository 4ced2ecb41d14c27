// Stand-in for the CC video SDK's Downloader: fetches the video over HttpURLConnection (so the JVM proxy
// settings apply) into the given file on a background thread, resuming a partial file with a Range request.
// The URL is the system property bokecc.download.url (default http://video.bokecc.example/download) with
// ?videoid=&userid= appended. Status: 100 waiting, 200 downloading, 300 paused, 400 finished; every
// DownloadListener call is made on the main thread.
package com.bokecc.sdk.mobile.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.bokecc.sdk.mobile.util.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Downloader {
	private static final int WAIT = 100;
	private static final int DOWNLOAD = 200;
	private static final int PAUSE = 300;
	private static final int FINISH = 400;

	private final File file;
	private final String videoId;
	private final String userId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile DownloadListener listener;
	private volatile int status = WAIT;
	private volatile int run;

	public Downloader(File file, String videoId, String userId, String apiKey) {
		this.file = file;
		this.videoId = videoId;
		this.userId = userId;
	}

	public void setDownloadListener(DownloadListener listener) {
		this.listener = listener;
	}

	public int getStatus() {
		return status;
	}

	public synchronized void start() {
		if (status == DOWNLOAD || status == FINISH) {
			return;
		}
		status = DOWNLOAD;
		final int myRun = ++run;
		reportStatus(DOWNLOAD);
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(myRun);
			}
		}, "Downloader-" + videoId).start();
	}

	public synchronized void pause() {
		if (status == DOWNLOAD) {
			run++;
			status = PAUSE;
			reportStatus(PAUSE);
		}
	}

	public void resume() {
		if (status == PAUSE) {
			start();
		}
	}

	public synchronized void cancel() {
		run++;
		status = WAIT;
		file.delete();
		handler.post(new Runnable() {
			@Override
			public void run() {
				DownloadListener l = listener;
				if (l != null) {
					l.handleCancel(videoId);
				}
			}
		});
	}

	private void download(int myRun) {
		HttpURLConnection connection = null;
		try {
			String url = System.getProperty("bokecc.download.url", "http://video.bokecc.example/download")
					+ "?videoid=" + URLEncoder.encode(videoId, "UTF-8") + "&userid=" + URLEncoder.encode(userId, "UTF-8");
			if (HttpUtil.LOG_LEVEL == HttpUtil.HttpLogLevel.DETAIL) {
				Log.d("Downloader", "GET " + url);
			}
			long done = file.exists() ? file.length() : 0;
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (done > 0) {
				connection.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = connection.getResponseCode();
			if (code == 416 && done > 0) {
				finish(myRun, done);
				return;
			}
			if (code != 200 && code != 206) {
				fail(myRun, new DreamwinException(ErrorCode.INVALID_REQUEST, "HTTP " + code + " for " + url));
				return;
			}
			if (code == 200) {
				done = 0;
			}
			long length = connection.getContentLengthLong();
			long total = length < 0 ? -1 : done + length;
			File parent = file.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file, done > 0);
			try {
				byte[] buffer = new byte[8192];
				long lastReport = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					synchronized (this) {
						if (run != myRun) {
							return;
						}
						out.write(buffer, 0, n);
					}
					done += n;
					long now = System.currentTimeMillis();
					if (now - lastReport >= 200) {
						lastReport = now;
						reportProcess(myRun, done, total < 0 ? done : total);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			finish(myRun, done);
		} catch (IOException e) {
			fail(myRun, new DreamwinException(ErrorCode.NETWORK_ERROR, String.valueOf(e)));
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private synchronized void finish(int myRun, long size) {
		if (run != myRun) {
			return;
		}
		status = FINISH;
		reportProcess(myRun, size, size);
		reportStatus(FINISH);
	}

	private synchronized void fail(final int myRun, final DreamwinException e) {
		if (run != myRun) {
			return;
		}
		status = PAUSE;
		handler.post(new Runnable() {
			@Override
			public void run() {
				DownloadListener l = listener;
				if (l != null) {
					l.handleException(e, PAUSE);
				}
			}
		});
	}

	private void reportProcess(final int myRun, final long start, final long end) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				DownloadListener l = listener;
				if (l != null && run == myRun) {
					l.handleProcess(start, end, videoId);
				}
			}
		});
	}

	private void reportStatus(final int value) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				DownloadListener l = listener;
				if (l != null) {
					l.handleStatus(videoId, value);
				}
			}
		});
	}
}
