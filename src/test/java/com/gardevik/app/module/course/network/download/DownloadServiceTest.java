/*
 * Checks that the download service works through queued videos one at a time and stores them in a
 * protected form. queueDownload adds entries to the application's download list; starting the
 * service creates it and runs its start command, and the bound DownloadBinder reports whether the
 * service has stopped. The test then rebuilds the order of the service's broadcasts and reads the
 * start of each file, expecting it to differ from the plain data until FileUtil.encrypt is applied
 * once more.
 */
package com.gardevik.app.module.course.network.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.queueDownload;

import android.content.Intent;

import com.gardevik.app.MyApplication;

import frame.util.FileUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import testsupport.Backend;
import testsupport.BackendTestCase;

public class DownloadServiceTest extends BackendTestCase {

	@Test
	public void queuedVideosDownloadOneAfterAnotherAndAreProtected() throws Exception {
		// The application's own list is held, so the test sees entries being removed as the
		// service takes them.
		ArrayList<DownloadCourseInfo> queue = MyApplication.getInstance().getListDownloadCourseInfo();
		List<File> files = new ArrayList<File>();
		for (String videoId : new String[] {"cc-video-801-1", "cc-video-801-2"}) {
			files.add(queueDownload(videoId, 801).getFile());
		}
		Intent start = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class);
		// Building the service with create and one start command is what begins downloading the
		// queue.
		ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service.get().onBind(start);
		assertFalse(binder.isStop());
		// Both conditions must hold: the queue may empty while the last file is still being
		// written.
		Backend.waitFor(() -> queue.isEmpty() && binder.isStop());

		List<String> events = new ArrayList<String>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (!i.getAction().startsWith("course.service.")) {
				continue;// the app's clock ticks
			}
			// Actions lose their common prefix, and intents that carry a status also show it with
			// their video id, such as "downloading 200 cc-video-801-1".
			events.add(i.getAction().replace("course.service.", "") + (i.hasExtra("status") ? " " + i.getIntExtra("status", 0) + " " + i.getStringExtra("videoId") : ""));
		}
		assertEquals("[downloading 200 cc-video-801-1, downloading 200 cc-video-801-2, downloaded, downloading 400 cc-video-801-2]", events.toString());
		byte[] plain = "0123456789abcdef\n".getBytes(StandardCharsets.US_ASCII);
		for (File file : files) {
			// Each stored video is 64 KiB.
			assertEquals(64 * 1024, file.length());
			byte[] head = new byte[plain.length];
			try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
				raf.readFully(head);
			}
			// The stored bytes must not begin with the plain text line.
			assertFalse(Arrays.equals(plain, head));
			// Applying encrypt to a stored file gives back the plain bytes, which the next read
			// checks.
			FileUtil.encrypt(file.getPath());
			try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
				raf.readFully(head);
			}
			assertArrayEquals(plain, head);
		}
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}
}
