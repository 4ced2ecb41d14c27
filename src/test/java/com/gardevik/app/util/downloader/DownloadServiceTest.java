package com.gardevik.app.util.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gardevik.app.module.circle.activity.LianLianKanActivity;

import frame.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.Backend;
import testsupport.BackendTestCase;

public class DownloadServiceTest extends BackendTestCase {

	/** J117: a magazine download (as the 连联刊 screen starts it) reports its progress, saves the file and ends with a notification that opens the magazines. */
	@Test
	public void downloadSavesTheFileAndNotifies() {
		Context app = RuntimeEnvironment.getApplication();
		List<Intent> broadcasts = new ArrayList<>();
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(new Intent(intent));
			}
		};
		IntentFilter filter = new IntentFilter("com.gld.download.action.progress");
		filter.addAction("con.gld.download.action.success");
		app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);

		Intent start = new Intent(app, DownloadService.class).putExtra("downState", "start")
				.putExtra("url", "http://gmsa.example/llk/1.pdf").putExtra("fileName", "钢筋平法图集.pdf")
				.putExtra("claname", "钢筋平法图集").putExtra("fileDdir", FileUtil.getLLKFolderPath());
		DownloadService service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
		// The service sends one Intent object again and again from the download thread, so a
		// broadcast is read as it stands when the main looper delivers it.
		Backend.waitFor(() -> shadowOf(service).isStoppedBySelf() && !broadcasts.isEmpty()
				&& "con.gld.download.action.success".equals(broadcasts.get(broadcasts.size() - 1).getAction()));
		assertTrue(broadcasts.size() >= 2);
		assertEquals(100, broadcasts.get(broadcasts.size() - 1).getIntExtra("progress", 0));
		assertEquals(24576, new File(FileUtil.getLLKFolderPath(), "钢筋平法图集.pdf").length());

		Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("文件已下载完毕", done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(LianLianKanActivity.class.getName(),
				shadowOf(done.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/** A file the server does not have: the fail broadcast and a "failed" notification, and the service stops. */
	@Test
	public void missingFileFails() {
		Context app = RuntimeEnvironment.getApplication();
		List<String> actions = new ArrayList<>();
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				actions.add(intent.getAction());
			}
		};
		app.registerReceiver(receiver, new IntentFilter("com.gld.download.action.fail"), Context.RECEIVER_NOT_EXPORTED);
		Intent start = new Intent(app, DownloadService.class).putExtra("downState", "start")
				.putExtra("url", "http://gmsa.example/llk/9.pdf").putExtra("fileName", "无.pdf")
				.putExtra("claname", "无").putExtra("fileDdir", FileUtil.getLLKFolderPath());
		DownloadService service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
		// The download thread broadcasts the failure before it stops the service.
		Backend.waitFor(() -> actions.contains("com.gld.download.action.fail") && shadowOf(service).isStoppedBySelf());
		Notification failed = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("文件下载失败", failed.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}
}
