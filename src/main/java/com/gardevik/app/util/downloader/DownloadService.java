/*
 * Runs one file download in the background, driven by start, pause, resume and stop commands
 * carried in the downState extra of each start intent. A start posts the progress notification and
 * runs the downloader on a worker thread; the other commands are forwarded to the downloader. One
 * listener updates the shared downFlag, redraws the single notification with id 0 and broadcasts
 * each event with the file name, param2 and param3. Success, failure and cancel each end by
 * stopping the service.
 */
package com.gardevik.app.util.downloader;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.gardevik.app.R;
import com.gardevik.app.module.circle.activity.LianLianKanActivity;
import com.gardevik.app.module.setting.activity.lock.LockProductDetailActivity;
import com.gardevik.app.module.study.activity.DownLoadVideosActivity;

import frame.util.Cache;
import frame.util.FileUtil;
import frame.util.LogUtil;

import java.io.File;

public class DownloadService extends Service {
	// 标记下载
	private int downFlag;
	// 初始状态
	public static final int Flag_Init = 0;
	// 正在下载
	public static final int Flag_Down = 1;
	// 暂停下载
	public static final int Flag_Pause = 2;
	// 下载完成
	public static final int Flag_Done = 3;

	private int progress = 0;
	private DownThread downThread;
	private Downloader downloader;
	private String url;
	private String fileName;
	private String fileDdir;
	private String param1, param2, param3;
	private String claname;
	private RemoteViews contentView;
	/**
	 * Cleared in onDestroy only while it still points at this service, so an older instance's
	 * teardown never clears a newer one.
	 */
	private static DownloadService instance;
	private DownloadNotification mNotification;
	protected NotificationManager mNotificationManager;

	public int getProgress() {
		return progress;
	}

	public int getDownFlag() {
		return downFlag;
	}

	public static DownloadService getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		LogUtil.logWrite("down", "service.........onCreate");
		instance = this;
		downFlag = 0;
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent returns 0, the framework's sticky-compatibility mode.
		if (intent == null)
			return 0;
		// The intent must carry extras with downState; its value chooses the command below.
		String msg = intent.getExtras().getString("downState");
		// A repeated start while a download runs returns before any field is overwritten, so the
		// running download keeps its url and names.
		if ("start".equals(msg) && (downFlag == Flag_Down
				|| (downThread != null && downThread.isAlive()))) {
			return super.onStartCommand(intent, flags, startId);
		}
		claname = intent.getExtras().getString("claname");
		fileName = intent.getExtras().getString("fileName");
		url = intent.getExtras().getString("url");
		fileDdir = intent.getExtras().getString("fileDdir");
		param1 = intent.getExtras().getString("param1");
		param2 = intent.getExtras().getString("param2");
		param3 = intent.getExtras().getString("param3");
		if (downThread == null) {
			downThread = new DownThread();
		}
		// The downloader is built once per service instance, so later intents reuse the url, file
		// name and directory of the first one.
		if (downloader == null) {
			downloader = new Downloader(this, url, fileName, fileDdir);
		}
		downloader.setDownloadListener(downloadListener);
		if (msg.equals("start")) {
			// Every later notify with id 0 replaces this same entry.
			mNotification = new DownloadNotification(this,
					R.drawable.new_icon, "开始下载",  System.currentTimeMillis());
			contentView = mNotification.contentView;
			contentView.setTextViewText(R.id.load_video_name, claname);
			mNotificationManager.notify(0, mNotification);
			startDownload();
		} else if (msg.equals("pause")) {
			downloader.pause();
		} else if (msg.equals("resume")) {
			downloader.resume();
		} else if (msg.equals("stop")) {
			downloader.cancel();
			this.stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Starts the worker only from Init or Pause. A Java thread can run only once, so a finished
	 * thread is replaced before start.
	 */
	private void startDownload() {
		if (downFlag != Flag_Down) {
			if (downFlag == Flag_Init || downFlag == Flag_Pause) {
				if (downThread != null && !downThread.isAlive()) {
					downThread = new DownThread();
				}
				downThread.start();
			}
		}
	}

	class DownThread extends Thread {
		@Override
		public void run() {
			// A paused run keeps Pause here until a listener callback such as onStart sets Down.
			if (downFlag == Flag_Init || downFlag == Flag_Done) {
				downFlag = Flag_Down;
			}
			downloader.start();
		}
	}

	/**
	 * The last percent pushed to the notification, so the entry is redrawn only when the value
	 * rises.
	 */
	private int currentProgress;
	private DownloadListener downloadListener = new DownloadListener() {
		// One intent is reused for every broadcast, so extras from earlier events, such as
		// progress, stay on it.
		Intent intent = new Intent();
		int fileSize;

		@Override
		public void onStart(int fileByteSize) {
			fileSize = fileByteSize;
			downFlag = 1;
		}

		@Override
		public void onSuccess(File file) {
			if (contentView != null && mNotificationManager != null) {
				// Auto-cancel replaces the ongoing flag so the finished entry can be dismissed.
				// Dropping the custom view lets the standard title and text set below show.
				mNotification.flags = Notification.FLAG_AUTO_CANCEL;
				mNotification.contentView = null;
				// Only names ending in .mp4 or .pdf get a new notify with a tap target.
				if (fileName.endsWith(".mp4")) {
					Cache.put(fileName, claname);
					Intent intent = new Intent(instance,
							DownLoadVideosActivity.class);
					PendingIntent contentIntent = PendingIntent.getActivity(
							DownloadService.this, 0, intent, 0);
					mNotification.setLatestEventInfo(DownloadService.this,
							"文件已下载完毕", claname, contentIntent);
					mNotificationManager.notify(0, mNotification);
				} else if (fileName.endsWith(".pdf")) {
					// A non-empty param1 opens the detail screen with param1 as the lock extra;
					// otherwise the other screen opens.
					if (!TextUtils.isEmpty(param1)) {
						Intent intent = new Intent(instance,
								LockProductDetailActivity.class);
						intent.putExtra("lock", param1);
						PendingIntent contentIntent = PendingIntent
								.getActivity(DownloadService.this, 0, intent,
										PendingIntent.FLAG_UPDATE_CURRENT);
						mNotification.setLatestEventInfo(DownloadService.this,
								"文件已下载完毕", claname, contentIntent);
						mNotificationManager.notify(0, mNotification);
					} else {
						Intent intent = new Intent(instance,
								LianLianKanActivity.class);
						PendingIntent contentIntent = PendingIntent
								.getActivity(DownloadService.this, 0, intent,
										PendingIntent.FLAG_UPDATE_CURRENT);
						mNotification.setLatestEventInfo(DownloadService.this,
								"文件已下载完毕", claname, contentIntent);
						mNotificationManager.notify(0, mNotification);
					}
				}
			}
			// This broadcast is sent whether or not the notification changed, with progress fixed
			// at 100.
			intent.setAction("con.gld.download.action.success");
			intent.putExtra("progress", 100);
			intent.putExtra("filename", fileName);
			intent.putExtra("param2", param2);
			intent.putExtra("param3", param3);
			sendBroadcast(intent);
			stopDowmlaodService();
		}

		@Override
		public void onResume() {
			downFlag = 1;
			intent.setAction("com.gld.download.action.resume");
			intent.putExtra("filename", fileName);
			intent.putExtra("param2", param2);
			intent.putExtra("param3", param3);
			DownloadService.this.sendBroadcast(intent);
		}

		@Override
		public void onProgress(int receivedBytes) {
			// Progress counts only in the Down state, so callbacks that arrive while paused or
			// done change nothing.
			if (downFlag == 1) {
				// Example: 512000 of 2048000 bytes gives 0.25 * 100 = 25. If fileSize is still 0,
				// the division gives NaN or Infinity, which the cast turns into 0 or
				// Integer.MAX_VALUE.
				progress = (int) ((float) receivedBytes / (float) fileSize * 100f);
				if (contentView != null
						&& (progress - currentProgress > 0)) {
					contentView.setTextViewText(R.id.load_notifi_pro,
							progress + "%");
					contentView.setProgressBar(R.id.load_notifi_pb,
							100, progress, false);
					mNotificationManager.notify(0, mNotification);
					currentProgress = progress;
				}
				intent.setAction("com.gld.download.action.progress");
				intent.putExtra("progress", progress);
				intent.putExtra("filename", fileName);
				intent.putExtra("param2", param2);
				intent.putExtra("param3", param3);
				DownloadService.this.sendBroadcast(intent);
				if (progress == 100) {
					downFlag = Flag_Done;
				}
			}
		}

		@Override
		public void onPause() {
			LogUtil.logWrite("down", "pause");
			downFlag = 2;

			intent.setAction("com.gld.download.action.pause");
			intent.putExtra("filename", fileName);
			intent.putExtra("param2", param2);
			intent.putExtra("param3", param3);
			DownloadService.this.sendBroadcast(intent);
		}

		@Override
		public void onFail() {
			// Switches to a dismissible standard entry as on success, but with no tap intent.
			mNotification.flags = Notification.FLAG_AUTO_CANCEL;
			mNotification.contentView = null;
			mNotification.setLatestEventInfo(DownloadService.this, "文件下载失败",
					claname, null);
			mNotificationManager.notify(0, mNotification);
			intent.setAction("com.gld.download.action.fail");
			intent.putExtra("filename", fileName);
			intent.putExtra("param2", param2);
			intent.putExtra("param3", param3);
			DownloadService.this.sendBroadcast(intent);
			// Resets the state to Init and deletes the file from the video folder before stopping.
			downFlag = Flag_Init;
			FileUtil.deleteFile(FileUtil.getVideoFolderPath() + "/" + fileName);
			stopDowmlaodService();
		}

		@Override
		public void onCancel() {
			// Cancel sends no broadcast; it only resets the state, deletes the file and stops.
			progress = 0;
			downFlag = 0;
			FileUtil.deleteFile(FileUtil.getVideoFolderPath() + "/" + fileName);
			stopDowmlaodService();
		}
	};

	/**
	 * Cancels the downloader, then stops the service; any exception is printed and swallowed, so
	 * listener callbacks never throw from here.
	 */
	private void stopDowmlaodService() {
		try {
			if (downloader != null) {
				downloader.cancel();
			}
			this.stopSelf();
		} catch (Exception e) {
			e.printStackTrace();
		}
	};

}
