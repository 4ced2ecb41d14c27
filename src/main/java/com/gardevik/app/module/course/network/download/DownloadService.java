/*
 * Downloads queued course videos one at a time, taking each task from the application-wide list
 * held by MyApplication. onStartCommand attaches downloadListener to the first task's downloader
 * and starts it. The listener then drives everything else: it copies progress into fields the
 * binder exposes and into the task itself, broadcasts status changes on
 * "course.service.downloading", and on status 400 encrypts a finished mp4, drops the head of the
 * shared list and starts the next task. When the list runs out it stops the service and broadcasts
 * "course.service.downloaded". NetCourseDownloadNowFragment reads and edits that same list.
 */
package com.gardevik.app.module.course.network.download;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.bokecc.sdk.mobile.download.DownloadListener;
import com.bokecc.sdk.mobile.download.Downloader;
import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.gardevik.app.MyApplication;
import com.gardevik.app.util.StringUtil;

import frame.util.FileUtil;
import frame.util.LogUtil;

import java.util.ArrayList;

public class DownloadService extends Service {
    public DownloadService() {
    }


    private String videoId;

    /**
     * Handle returned to bound clients. Its getters read the service's current fields, and every
     * control is a no-op while downloader is null, which is the case before the first start and
     * after resetDownloadService.
     */
    public class DownloadBinder extends Binder {
        public String videoId() {
            return videoId;
        }

        public int getProgress() {
            return progress;
        }

        public String getProgressText() {
            return progressText;
        }

        public boolean isStop() {
            return stop;
        }

        public void pause() {
            if (downloader != null) {
                downloader.pause();
            }
        }

        /**
         * Starts the downloader when its status is 100 and resumes it when its status is 300; any
         * other status leaves it as it is.
         */
        public void download() {
            if (downloader != null) {
                if (downloader.getStatus() == 100) {
                    downloader.start();
                }
                if (downloader.getStatus() == 300) {
                    downloader.resume();
                }
            }
        }

        public void cancel() {
            if (downloader != null) {
                downloader.cancel();
            }
        }

        /**
         * Reports 100 when there is no downloader, the same value download() treats as startable.
         */
        public int getDownloadStatus() {
            return downloader == null ? 100 : downloader
                    .getStatus();
        }

        /**
         * Only raises a flag. The pause, stopSelf and reset happen in the next handleProcess
         * callback, so nothing stops until another progress report arrives.
         */
        public void stoploadService() {
            isStopService = true;
        }
    }

    /**
     * One binder instance is shared by every client that binds.
     */
    private DownloadBinder binder = new DownloadBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private int progress;
    private String progressText;
    private NotificationManager notificationManager;
    private Downloader downloader;
    private final int NOTIFY_ID = 10;
    /**
     * Highest percentage already copied into downCourseInfo. It is never set to 100: after 99 it
     * stays at 99, so each later callback at 100 still passes the check and writes 100 again.
     */
    private int lastProgress = 0;
    /**
     * True while no download is running; handleProcess ignores progress reports while it is set.
     */
    private boolean stop = true;
    private DownloadCourseInfo downCourseInfo;
    /**
     * Set through the binder and cleared again in onStartCommand when a new download begins.
     */
    private boolean isStopService;
    private ArrayList<DownloadCourseInfo> listDownloadCourseInfo;


    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        super.onCreate();
    }

    private DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void handleProcess(final long start, final long end,
                                  String playURLString) {
            // A requested stop is carried out here. Because resetDownloadService sets stop to
            // true, the check below then returns at once.
            if (isStopService) {
                if (downloader != null) {
                    downloader.pause();
                }
                stopSelf();
                resetDownloadService();
            }
            if (stop) {
                return;
            }
            // Example: start 5242880 and end 20971520 give 0.25 * 100 = 25. With end 0 the double
            // division yields Infinity, which casts to Integer.MAX_VALUE and is rejected below. If
            // start is also 0 it yields NaN, which casts to 0.
            progress = (int) ((double) start / end * 100);
            if (progress > 100) {
                return;
            }
            // Both byte counts go through StringUtil.byteToM and are joined as start "M/" end "M".
            progressText = StringUtil.byteToM(start).concat("M/").concat(StringUtil.byteToM(end).concat("M"));

            // Only rising percentages are copied into the task object, which the downloading
            // list's adapter displays.
            if (progress > lastProgress) {
                downCourseInfo.setProgress(progress);
                downCourseInfo.setProgressText(progressText);
                if (progress != 100) {
                    lastProgress = progress;
                }
                LogUtil.logWrite("downcallback", progress + "");
            }
        }

        @Override
        public void handleException(DreamwinException e, int code) {
            // The error path stops the service, broadcasts the SDK error code under "errorCode"
            // and cancels the notification, but leaves downloader and the progress fields as they
            // are.
            LogUtil.logWrite("downcallback",
                    "error:" + e.getErrorCode().Value() + " : " + videoId);
            stopSelf();
            Intent intent = new Intent("course.service.downloading");
            intent.putExtra("errorCode", e.getErrorCode().Value());
            sendBroadcast(intent);
            notificationManager.cancel(NOTIFY_ID);
        }

        @Override
        public void handleCancel(String playURLString) {
            LogUtil.logWrite("downcallback", "handleCancel" + playURLString);
            stopSelf();
            resetDownloadService();
            notificationManager.cancel(NOTIFY_ID);
        }

        @Override
        public void handleStatus(String playURLString, int status) {
            // 发送下载状态;
            Intent intent = new Intent("course.service.downloading");
            // The playURLString passed to this callback is sent under the key "videoId".
            intent.putExtra("status", status);
            intent.putExtra("videoId", playURLString);
            switch (status) {
                case 300:
                    sendBroadcast(intent);
                    LogUtil.logWrite("downcallback", "pause");
                    break;
                // Status 400 is the point at which the queue advances, whether or not the
                // encryption step succeeds.
                case 400:
                    if (downCourseInfo != null) {
                        try {
                            // Any exception here, from getFile() or the encryption calls, is only
                            // printed, so the queue still moves on.
                            String filePath = downCourseInfo.getFile().getPath();
                            // 设置媒体保护
                            if (filePath.endsWith(".mp4")) {
                                FileUtil.encrypt(filePath);
                                // 缓存备份
                                FileUtil.cacheSaveEncryptData(filePath);
                                LogUtil.logWrite("down", "=========encrypt");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //切换下个下载任务
                        if (MyApplication.getInstance().getListDownloadCourseInfo().size() > 0) {
                            MyApplication.getInstance().getListDownloadCourseInfo().remove(0);// 移除已下载完成
                        }
                        ArrayList<DownloadCourseInfo> listDownloadCourseInfo = MyApplication.getInstance().getListDownloadCourseInfo();
                        if (listDownloadCourseInfo != null && listDownloadCourseInfo.size() > 0) {
                            // Both counters are reset so that the new task's percentages, which
                            // start again from 0, pass the rising-progress check.
                            progress = 0;
                            lastProgress = 0;
                            DownloadService.this.listDownloadCourseInfo = listDownloadCourseInfo;
                            downCourseInfo = listDownloadCourseInfo.get(0);
                            downloader = downCourseInfo.getDownloader();
                            // The same listener instance handles every task in turn.
                            downloader.setDownloadListener(downloadListener);
                            downloader.start();
                            stop = false;
                        } else {
                            // The queue is empty: stop, clear state, and send both the finished
                            // broadcast and this status intent.
                            stopSelf();
                            resetDownloadService();
                            sendBroadcast(new Intent("course.service.downloaded"));
                            sendBroadcast(intent);
                        }
                        LogUtil.logWrite("downcallback", "download finished.");
                    }
                    break;
                case 200:
                    sendBroadcast(intent);
                    LogUtil.logWrite("downcallback", "download");
                    break;
                default:
                    break;
            }

        }
    };


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent starts nothing.
        if (intent == null) {
            LogUtil.logWrite("down", "intent is null.");
            return 1;
        }
        // Only one download runs at a time, so further start commands are ignored while a
        // downloader exists.
        if (downloader != null) {
            LogUtil.logWrite("down", "downloader exists.");
            return 1;
        }
        // 从全剧变量中获取下载信息
        if (MyApplication.getInstance().getListDownloadCourseInfo() != null && MyApplication.getInstance().getListDownloadCourseInfo().size() > 0) {

            listDownloadCourseInfo = MyApplication.getInstance().getListDownloadCourseInfo();
            // Index 0 is the active task; the status 400 branch removes it when it finishes.
            downCourseInfo = listDownloadCourseInfo.get(0);// 设置第一个下载任务
            if (downCourseInfo == null) {
                LogUtil.logWrite("down", "downloadCourseInfo null.");
                return 1;
            }
            downloader = downCourseInfo.getDownloader();
            downloader.setDownloadListener(downloadListener);
            downloader.start();
            stop = false;
            // A stop asked for before this start would otherwise pause the new download.
            isStopService = false;
            LogUtil.logWrite("down", "Start download service");
        }
        // If the shared list is empty or null, nothing starts and the superclass result is
        // returned.
        return super.onStartCommand(intent, flags, startId);
    }

    @SuppressLint("NewApi")
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Closing the app's task cancels the active download and clears the service's state.
        if (downloader != null) {
            downloader.cancel();
            resetDownloadService();
        }

        super.onTaskRemoved(rootIntent);
    }

    /**
     * Clears progress and downloader and sets stop. lastProgress, downCourseInfo and isStopService
     * are left untouched. A null downloader lets the next onStartCommand begin a new task.
     */
    private void resetDownloadService() {
        progress = 0;
        progressText = null;
        downloader = null;
        stop = true;

    }

}
