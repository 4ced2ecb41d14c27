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

	/**
	 * Copies each broadcast of these actions: the service sends one Intent object again and again from the
	 * download thread, so a broadcast is read as it stands when the main looper delivers it.
	 */
	private static List<Intent> record(String... actions) {
		List<Intent> broadcasts = new ArrayList<>();
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(new Intent(intent));
			}
		}, filter, Context.RECEIVER_NOT_EXPORTED);
		return broadcasts;
	}

	/** Starts the download of url into the magazines' folder as name.pdf, as the 连联刊 screen does. */
	private static DownloadService download(String url, String name) {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class).putExtra("downState", "start")
				.putExtra("url", url).putExtra("fileName", name + ".pdf")
				.putExtra("claname", name).putExtra("fileDdir", FileUtil.getLLKFolderPath());
		return Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
	}

	/** A magazine download (as the 连联刊 screen starts it) reports its progress, saves the file and ends with a notification that opens the magazines. */
	@Test
	public void downloadSavesTheFileAndNotifies() {
		Context app = RuntimeEnvironment.getApplication();
		List<Intent> broadcasts = record("com.gld.download.action.progress", "con.gld.download.action.success");
		DownloadService service = download("http://gmsa.example/llk/1.pdf", "钢筋平法图集");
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
		List<Intent> broadcasts = record("com.gld.download.action.fail");
		DownloadService service = download("http://gmsa.example/llk/9.pdf", "无");
		// The download thread broadcasts the failure before it stops the service.
		Backend.waitFor(() -> !broadcasts.isEmpty() && shadowOf(service).isStoppedBySelf());
		Notification failed = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("文件下载失败", failed.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}
}
