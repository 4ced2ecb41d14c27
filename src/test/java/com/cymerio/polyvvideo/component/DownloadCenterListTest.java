/*
 * Tests the DownloadCenterList component over a real download database and real files in the SDK
 * download folder. setUp stores two course-8 rows, c1 finished with its 500-byte file and c2 with
 * size 0 and no file. It then builds the component, selects course 8, sets it as the activity
 * content and idles the main looper. The tests find the downloaded expandable list and the
 * downloading list by id, press their buttons and confirm dialogs, and check both the views and
 * the database. tearDown destroys the component and releases the database.
 */
package com.cymerio.polyvvideo.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.answer;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cymerio.libpolyvvideo.R;
import com.cymerio.polyvvideo.bean.PolyvDownloadInfo;
import com.cymerio.polyvvideo.database.PolyvDownloadSQLiteHelper;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.gardevik.app.CymerioApplication;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import testsupport.Backend;
import testsupport.BackendTestCase;
import testsupport.WeexHost;

@Config(application = CymerioApplication.class)
public class DownloadCenterListTest extends BackendTestCase {
	private WXSDKInstance instance;
	private PolyvDownloadSQLiteHelper helper;
	private DownloadCenterList center;

	@Before
	public void setUp() throws Exception {
		instance = WeexHost.start();
		helper = PolyvDownloadSQLiteHelper.getInstance(instance.getContext());
		row(8, null, "c1", "001", 500, true);
		row(8, null, "c2", "002", 0, false);
		// The component is only built once both rows are listed for course 8.
		Backend.waitFor(() -> helper.listByCourseId(8).size() == 2);
		center = new DownloadCenterList(instance, null, new BasicComponentData("1", "download-center", null));
		center.createView();
		center.setCourseId(8);
		center.setAdminMode(false);
		((Activity) instance.getContext()).setContentView(center.getHostView());
		// Idling the main looper runs the posted work, so both lists are filled before any test
		// reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		center.onActivityDestroy();
		WeexHost.releaseDatabase(instance.getContext());
	}

	/** A row of the course under the chapter; a finished one has its file. */
	private void row(int course, String chapter, String vid, String sortNum, int size, boolean finished) throws Exception {
		PolyvDownloadInfo info = new PolyvDownloadInfo(vid, "00:00:10", size, 1, "Lesson " + vid);
		info.setCourseId(course);
		info.setSortNum(sortNum);
		info.setFirstTitle(chapter);
		helper.insert(info);
		if (finished) {
			// A finished row gets its progress and total set to size, plus a file of exactly size
			// zero bytes under the name file() gives.
			helper.update(info, size, size);
			try (FileOutputStream out = new FileOutputStream(file(vid))) {
				out.write(new byte[size]);
			}
		}
	}

	private static File file(String vid) {
		// Files are named vid plus "_1.mp4" in the SDK download folder; the admin-mode tests
		// assert that this file is removed.
		return new File(PolyvSDKClient.getInstance().getDownloadDir(), vid + "_1.mp4");
	}

	private ExpandableListView downloaded() {
		return (ExpandableListView) center.getHostView().findViewById(R.id.downloaded_list_view);
	}

	private ListView downloading() {
		return (ListView) center.getHostView().findViewById(R.id.lv_download);
	}

	@Test
	public void listsDownloadsFinishesTheRestAndPlaysAFinishedOne() {
		// Only c1 is grouped as downloaded, and only c2 is waiting.
		assertEquals(1, downloaded().getExpandableListAdapter().getGroupCount());
		assertEquals(1, downloading().getAdapter().getCount());
		// Serves c2 as 700 bytes from the inherited server before downloadAll starts it.
		WeexHost.serveVideo(server, "c2", "00:00:10", 700);
		WeexHost.network(true);
		center.downloadAll();
		// c2 leaves the downloading list once its file reaches 700 bytes. Its stored row, the
		// second for course 8, then has a percent equal to that byte count, and refresh shows both
		// videos as downloaded.
		Backend.waitFor(() -> downloading().getAdapter().getCount() == 0 && file("c2").length() == 700);
		Backend.waitFor(() -> helper.listByCourseId(8).get(1).getPercent() == 700);
		center.refresh();
		assertEquals(2, downloaded().getExpandableListAdapter().getGroupCount());
		View item = downloaded().getExpandableListAdapter().getGroupView(0, false, null, downloaded());
		// Tapping video_info on the first group fires download_finish_to_play, carrying c1 and
		// course 8.
		item.findViewById(R.id.video_info).performClick();
		Map<String, Object> play = WeexHost.events(instance, "download_finish_to_play").get(0);
		assertEquals("c1", play.get("vid"));
		assertEquals(8, play.get("courseId"));
	}

	@Test
	public void wifiOnlyOnMobileDataShowsTheSettingTip() {
		// With network(false) and mobile data disallowed, the setting tip is shown and downloadAll
		// leaves c2 waiting. The tip's clickable span sends go_to_download_setting, and allowing
		// mobile data hides the tip.
		WeexHost.network(false);
		center.setAllowMobileNetwork(false);
		assertEquals(View.VISIBLE, center.getHostView().findViewById(R.id.download_setting).getVisibility());
		center.downloadAll();
		assertEquals(1, downloading().getAdapter().getCount());
		TextView tip = (TextView) center.getHostView().findViewById(R.id.goto_setting);
		((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
		assertEquals(1, WeexHost.events(instance, "go_to_download_setting").size());
		center.setAllowMobileNetwork(true);
		assertEquals(View.GONE, center.getHostView().findViewById(R.id.download_setting).getVisibility());
	}

	@Test
	public void adminModeDeletesTheSelectedDownloads() {
		center.setAdminMode(true);
		// The select-all and delete buttons for each list sit in that list's grandparent, one page
		// per list.
		View page = (View) downloaded().getParent().getParent();
		page.findViewById(R.id.btn_select_all).performClick();
		page.findViewById(R.id.btn_delete).performClick();
		// Presses the positive button of the confirm dialog that delete shows.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(file("c1").exists());
		assertEquals(0, downloaded().getExpandableListAdapter().getGroupCount());
		View downloadingPage = (View) downloading().getParent().getParent();
		downloadingPage.findViewById(R.id.btn_select_all).performClick();
		downloadingPage.findViewById(R.id.btn_delete).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, downloading().getAdapter().getCount());
		// After both pages are cleared, the rows for course 8 and the whole table end up empty.
		Backend.waitFor(() -> helper.listByCourseId(8).isEmpty());
		assertTrue(helper.getList().isEmpty());
	}

	@Test
	public void anotherCourseShowsOnlyItsRowsAndDeletingAChapterKeepsTheNext() throws Exception {
		// course 3107: chapter 1 with a1, chapter 2 with b1 and b2, b2 not yet downloaded
		row(3107, "Chapter 1", "a1", "00101", 500, true);
		row(3107, "Chapter 2", "b1", "00201", 500, true);
		row(3107, "Chapter 2", "b2", "00202", 500, false);
		Backend.waitFor(() -> helper.listByCourseId(3107).size() == 3);
		center.setCourseId(3107);
		// Only b2 is waiting, and the course-8 rows no longer appear after the course switch.
		assertEquals(1, downloading().getAdapter().getCount());
		assertEquals("b2", ((PolyvDownloadInfo) downloading().getAdapter().getItem(0)).getVid());
		center.setAdminMode(true);
		// Selects child 0 of group 0 and deletes it. One group with one child remains afterwards.
		downloaded().getExpandableListAdapter().getChildView(0, 0, true, null, downloaded()).findViewById(R.id.video_info).performClick();
		((View) downloaded().getParent().getParent()).findViewById(R.id.btn_delete).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, downloaded().getExpandableListAdapter().getGroupCount());
		assertEquals(1, downloaded().getExpandableListAdapter().getChildrenCount(0));
	}

	@Test
	public void deletingAVideoWithoutChapterKeepsTheChapterAfterIt() throws Exception {
		row(3108, null, "v1", "001", 500, true);
		row(3108, "Chapter 2", "b1", "00201", 500, true);
		Backend.waitFor(() -> helper.listByCourseId(3108).size() == 2);
		center.setCourseId(3108);
		center.setAdminMode(true);
		// Group 0 is v1 itself, since v1 has no chapter; selecting that group deletes v1's file
		// and leaves Chapter 2 with its one child.
		downloaded().getExpandableListAdapter().getGroupView(0, false, null, downloaded()).findViewById(R.id.video_info).performClick();
		((View) downloaded().getParent().getParent()).findViewById(R.id.btn_delete).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(file("v1").exists());
		assertEquals(1, downloaded().getExpandableListAdapter().getGroupCount());
		assertEquals(1, downloaded().getExpandableListAdapter().getChildrenCount(0));
	}
}
