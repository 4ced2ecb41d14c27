/*
 * Robolectric test of the magazine list against the test backend. It checks that a magazine
 * without a local file offers a download through a popup that starts DownloadService with url,
 * file name and folder. It then creates the file and broadcasts the download-success action, which
 * refreshes the list from the store. After that the same row opens the file as a PDF. Destroying
 * the screen must unregister its DownLoadReceiver.
 */
package com.gardevik.app.module.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.latestPopup;
import static testsupport.Screens.logIn;
import static testsupport.Screens.shownRow;
import static testsupport.Screens.text;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gardevik.app.R;
import com.gardevik.app.util.downloader.DownloadService;

import frame.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.Backend;
import testsupport.BackendTestCase;

public class LianLianKanActivityTest extends BackendTestCase {

	@Before
	public void setUp() {
		logIn("13800000001");
	}

	/** The magazines are listed; one not yet downloaded offers its size and starts the download; a finished download refreshes the list, and a downloaded one opens as PDF. */
	@Test
	public void magazinesDownloadThenOpen() throws Exception {
		// The controller is kept so the screen can be destroyed at the end.
		ActivityController<LianLianKanActivity> controller = Robolectric.buildActivity(LianLianKanActivity.class).setup();
		LianLianKanActivity activity = controller.get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_llk);
		// The adapter is set only after the list arrives, so the wait checks for null before
		// counting rows.
		Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("钢筋平法图集", text(shownRow(list, 0), R.id.tv_llk_name));

		// performItemClick goes through the list's item-click listener, which a plain click on the
		// row view would not reach.
		list.performItemClick(shownRow(list, 0), 0, 0);
		// The first magazine has no file in the folder yet, so a popup offers its size instead of
		// opening it.
		PopupWindow pop = latestPopup();
		assertEquals("文件大小：24.00KB", text(pop.getContentView(), R.id.tv_file_size));
		pop.getContentView().findViewById(R.id.btn_submit).performClick();
		// Confirming starts DownloadService with the url, file name and target folder as extras,
		// rather than downloading in the activity.
		Intent download = shadowOf(activity).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals("http://gmsa.example/llk/1.pdf", download.getStringExtra("url"));
		assertEquals("钢筋平法图集.pdf", download.getStringExtra("fileName"));
		assertEquals(FileUtil.getLLKFolderPath(), download.getStringExtra("fileDdir"));

		// Creating the file under the expected name is what turns the first row into a downloaded
		// one.
		new File(FileUtil.getLLKFolderPath()).mkdirs();
		new FileOutputStream(FileUtil.getLLKFolderPath() + "钢筋平法图集.pdf").close();
		// A third magazine in the store makes the refresh visible as a count of 3.
		server.store().insert("lianliankan", "name", "安装算量手册", "detail", "", "pic_url", "/llk/3.png", "download_url", "/llk/3.pdf");
		activity.sendBroadcast(new Intent("con.gld.download.action.success"));
		Backend.waitFor(() -> list.getAdapter().getCount() == 3);
		list.performItemClick(shownRow(list, 0), 0, 0);
		Intent open = shadowOf(activity).getNextStartedActivity();
		// A downloaded magazine opens through an ACTION_VIEW intent of type application/pdf on the
		// file's path.
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("application/pdf", open.getType());
		assertEquals(FileUtil.getLLKFolderPath() + "钢筋平法图集.pdf", open.getData().getPath());

		controller.destroy();// a closed list hears no more downloads
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("con.gld.download.action.success"))
				.stream().noneMatch(r -> r instanceof LianLianKanActivity.DownLoadReceiver));
	}
}
