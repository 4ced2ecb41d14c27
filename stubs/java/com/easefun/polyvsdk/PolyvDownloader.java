// Stand-in for the Polyv video SDK's downloader (com.easefun.polyvsdk.PolyvDownloader): really downloads the
// video file (GET PolyvSDKUtil.VIDEO_BASE_URL + vid + "_" + bitrate + ".mp4", over HttpURLConnection, so the JVM
// proxy settings apply) into the SDK download directory, and reports progress, success or failure to its listener
// on the main thread. stop() ends a running download; start() begins it again.
package com.easefun.polyvsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2;
import com.easefun.polyvsdk.video.PolyvVideoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PolyvDownloader {

    private final String vid;
    private final int bitrate;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile IPolyvDownloaderProgressListener2 listener;
    private volatile boolean downloading;
    private volatile boolean stopped;

    PolyvDownloader(String vid, int bitrate) {
        this.vid = vid;
        this.bitrate = bitrate;
    }

    public void setPolyvDownloadProressListener2(IPolyvDownloaderProgressListener2 listener) {
        this.listener = listener;
    }

    public synchronized void start(Context context) {
        if (downloading) {
            stopped = false;
            return;
        }
        downloading = true;
        stopped = false;
        PolyvDownloaderManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download();
                } finally {
                    downloading = false;
                }
            }
        });
    }

    public void stop() {
        stopped = true;
    }

    public boolean isDownloading() {
        return downloading;
    }

    private void download() {
        File target = PolyvVideoUtil.getLocalVideoFile(vid, bitrate);
        if (stopped) {
            return;
        }
        if (target == null) {
            fail();
            return;
        }
        if (target.isFile()) {
            succeed(target.length());
            return;
        }
        File partial = new File(target.getPath() + ".download");
        HttpURLConnection connection = null;
        try {
            target.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(PolyvSDKUtil.VIDEO_BASE_URL + vid + "_" + bitrate + ".mp4")
                    .openConnection();
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                fail();
                return;
            }
            long total = Math.max(connection.getContentLengthLong(), 0);
            long current = 0;
            long reported = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (stopped) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    current += read;
                    if (current - reported >= Math.max(total / 100, buffer.length)) {
                        progress(current, total);
                        reported = current;
                    }
                }
            }
            if (!partial.renameTo(target)) {
                fail();
                return;
            }
            succeed(current);
        } catch (IOException e) {
            fail();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void progress(final long current, final long total) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                IPolyvDownloaderProgressListener2 l = listener;
                if (l != null) {
                    l.onDownload(current, total);
                }
            }
        });
    }

    private void succeed(long size) {
        progress(size, size);
        handler.post(new Runnable() {
            @Override
            public void run() {
                IPolyvDownloaderProgressListener2 l = listener;
                if (l != null) {
                    l.onDownloadSuccess(bitrate);
                }
            }
        });
    }

    private void fail() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                IPolyvDownloaderProgressListener2 l = listener;
                if (l != null) {
                    l.onDownloadFail(new PolyvDownloaderErrorReason());
                }
            }
        });
    }
}
