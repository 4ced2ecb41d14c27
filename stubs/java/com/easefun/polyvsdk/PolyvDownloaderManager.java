// Stand-in for the Polyv video SDK's download manager (com.easefun.polyvsdk.PolyvDownloaderManager): one
// downloader per vid, bit rate and file type; at most the queue count download at once, the rest wait.
package com.easefun.polyvsdk;

import com.easefun.polyvsdk.video.PolyvVideoUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PolyvDownloaderManager {

    private static final Map<String, PolyvDownloader> downloaders = new HashMap<>();
    private static final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public static synchronized void setDownloadQueueCount(int count) {
        if (count < 1) {
            return;
        }
        if (count > executor.getMaximumPoolSize()) {
            executor.setMaximumPoolSize(count);
            executor.setCorePoolSize(count);
        } else {
            executor.setCorePoolSize(count);
            executor.setMaximumPoolSize(count);
        }
    }

    public static synchronized PolyvDownloader getPolyvDownloader(String vid, int bitrate, int fileType) {
        String key = vid + "_" + bitrate + "_" + fileType;
        PolyvDownloader downloader = downloaders.get(key);
        if (downloader == null) {
            downloader = new PolyvDownloader(vid, bitrate);
            downloaders.put(key, downloader);
        }
        return downloader;
    }

    public static synchronized void stopAll() {
        for (PolyvDownloader downloader : downloaders.values()) {
            downloader.stop();
        }
    }

    /**
     * Stops and forgets the downloader and deletes its partial file; returns the video file for the caller to
     * delete.
     */
    public static synchronized File clearPolyvDownload(String vid, int bitrate, int fileType) {
        PolyvDownloader downloader = downloaders.remove(vid + "_" + bitrate + "_" + fileType);
        if (downloader != null) {
            downloader.stop();
        }
        File file = PolyvVideoUtil.getLocalVideoFile(vid, bitrate);
        if (file == null) {
            return new File(vid + "_" + bitrate + ".mp4");
        }
        new File(file.getPath() + ".download").delete();
        return file;
    }

    static void execute(Runnable download) {
        executor.execute(download);
    }
}
