/*
 * Robolectric tests of the course download manager. It is a pager with a downloading tab that
 * lists the queue from MyApplication and a downloaded tab that groups finished files by course,
 * each with its own select-and-delete mode. The tests also cover full-screen playback of a
 * downloaded file. setUp makes one finished file for lesson 1 of course 804 by writing PLAIN and
 * encrypting it in place, then puts the course and lesson names in Cache, which the downloaded tab
 * shows. head compares a file's first bytes with PLAIN to tell whether the file is plain at a
 * given moment.
 */
package com.gardevik.app.module.course.network.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.clickItem;
import static testsupport.Screens.logIn;
import static testsupport.Screens.queueDownload;
import static testsupport.Screens.row;
import static testsupport.Screens.start;
import static testsupport.Screens.started;
import static testsupport.Screens.text;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.module.course.network.download.DownloadCourseInfo;

import frame.util.Cache;
import frame.util.FileUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testsupport.Backend;
import testsupport.BackendTestCase;

public class NetCourseDownManagerActivityTest extends BackendTestCase {
	/**
	 * 17 ASCII bytes, sixteen characters plus a newline; head reads exactly this many.
	 */
	private static final byte[] PLAIN = "0123456789abcdef\n".getBytes(StandardCharsets.US_ASCII);
	/**
	 * The finished file from setUp, checked for deletion and for its protection state.
	 */
	private File done;

	/** A finished, protected download of lesson 1 of course 804, named the way the download popup names it. */
	@Before
	public void setUp() throws Exception {
		logIn("13800000001");
		// createVideoFile gives the path under which this lesson of course 804 is kept.
		done = FileUtil.createVideoFile("cc-video-804-1", ".mp4", 804);
		Files.write(done.toPath(), PLAIN);
		FileUtil.encrypt(done.getPath());
		// "courseId" plus the id keys the course name shown as the group title, and the file name
		// keys the lesson name.
		Cache.put("courseId804", "安装算量入门");
		Cache.put(done.getName(), "第1讲 给排水");
	}

	private static byte[] head(File file) throws Exception {
		byte[] head = new byte[PLAIN.length];
		// readFully throws EOFException if the file is shorter than PLAIN, which fails the test.
		try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
			raf.readFully(head);
		}
		return head;
	}

	private static NetCourseDownManagerActivity open() {
		return start(NetCourseDownManagerActivity.class, new Intent());
	}

	/** The root view of the pager page that holds v. */
	private static View page(View v) {
		View child = v;
		// Walks up the parents until the next one is the ViewPager, so child ends as the pager's
		// direct child, the page root. v must lie inside a ViewPager, otherwise the walk reaches a
		// null parent and fails.
		for (ViewParent p = v.getParent(); !(p instanceof ViewPager); p = p.getParent()) {
			child = (View) p;
		}
		return child;
	}

	@Test
	public void downloadingAndDownloadedTabsListAndDelete() throws Exception {
		// queueDownload puts a lesson in the queue, and the fields set next are what its row
		// shows.
		DownloadCourseInfo info = queueDownload("cc-video-804-2", 804);
		File queued = info.getFile();
		info.setVideoName("第2讲 电气");
		info.setProgress(50);
		info.setProgressText("1M/2M");
		ArrayList<DownloadCourseInfo> queue = MyApplication.getInstance().getListDownloadCourseInfo();

		NetCourseDownManagerActivity manager = open();
		ListView downloading = (ListView) manager.findViewById(R.id.lv_course_downlaod);
		Backend.waitFor(() -> downloading.getAdapter().getCount() == 1);
		assertEquals("第2讲 电气", text(row(downloading, 0), R.id.tv_course_name));
		assertEquals("1M/2M", text(row(downloading, 0), R.id.tv_download_size));

		ExpandableListView downloaded = (ExpandableListView) manager.findViewById(R.id.el_course_downlaod);
		ExpandableListAdapter groups = downloaded.getExpandableListAdapter();
		assertEquals(1, groups.getGroupCount());
		assertEquals(1, groups.getChildrenCount(0));// the queued file is not listed as downloaded
		// The group header shows the name cached for courseId804.
		assertEquals("安装算量入门", ((TextView) groups.getGroupView(0, false, null, downloaded).findViewById(R.id.tv_course_group_name)).getText());
		View deleteIcon = manager.findViewById(R.id.top_rifhtImg);
		// The delete icon is shown only on the downloaded page, index 1 of the pager.
		assertEquals(View.GONE, deleteIcon.getVisibility());
		((ViewPager) manager.findViewById(R.id.viewpage_course_info)).setCurrentItem(1);
		assertEquals(View.VISIBLE, deleteIcon.getVisibility());
		// The icon turns on selection mode, and the click on the child view then selects the
		// finished file.
		deleteIcon.performClick();
		groups.getChildView(0, 0, true, null, downloaded).performClick();
		// Each page has its own btn_delect, so the button is looked up within the downloaded page.
		View downloadedPage = page(downloaded);
		TextView delete = (TextView) downloadedPage.findViewById(R.id.btn_delect);
		Backend.waitFor(() -> "删除(1)".contentEquals(delete.getText()));
		delete.performClick();
		// Deleting the finished file leaves the queued one in place.
		assertFalse(done.exists());
		assertTrue(queued.exists());

		View downloadingPage = page(downloading);
		// The downloading page has its own delete toggle; clicking row 0 then selects the queued
		// lesson.
		downloadingPage.findViewById(R.id.iv_course_down_delect).performClick();
		clickItem(downloading, 0);
		downloadingPage.findViewById(R.id.btn_delect).performClick();
		// Deleting from the downloading page removes the entry from the shared queue.
		assertTrue(queue.isEmpty());
		View noData = downloadingPage.findViewById(R.id.ll_nodata);
		Backend.waitFor(() -> noData.getVisibility() == View.VISIBLE);
	}

	@Test
	public void selectAllIsClearedWhenTheScreenComesBack() throws Exception {
		ArrayList<DownloadCourseInfo> queue = MyApplication.getInstance().getListDownloadCourseInfo();
		queueDownload("cc-video-804-2", 804);
		queueDownload("cc-video-804-3", 804);
		ActivityController<NetCourseDownManagerActivity> manager = Robolectric.buildActivity(NetCourseDownManagerActivity.class).setup();
		ListView downloading = (ListView) manager.get().findViewById(R.id.lv_course_downlaod);
		Backend.waitFor(() -> downloading.getAdapter().getCount() == 2);
		View downloadingPage = page(downloading);
		downloadingPage.findViewById(R.id.iv_course_down_delect).performClick();
		downloadingPage.findViewById(R.id.btn_all_select).performClick();
		// Drives the screen through pause, stop, restart, start and resume, as leaving it and
		// coming back does.
		manager.pause().stop().restart().start().resume();
		downloadingPage.findViewById(R.id.btn_delect).performClick();
		assertEquals(2, queue.size());
	}

	@Test
	public void downloadedVideoPlaysFullScreenAndStaysProtected() throws Exception {
		NetCourseDownManagerActivity manager = open();
		ExpandableListView downloaded = (ExpandableListView) manager.findViewById(R.id.el_course_downlaod);
		downloaded.getExpandableListAdapter().getChildView(0, 0, true, null, downloaded).performClick();
		Intent play = started(manager, NetCourseFullScreenPlay.class);
		assertEquals(done.getPath(), play.getStringExtra("filePath"));

		ActivityController<NetCourseFullScreenPlay> player = Robolectric.buildActivity(NetCourseFullScreenPlay.class, play).setup();
		// The player's VideoView is the first child of the content root.
		VideoView video = (VideoView) ((ViewGroup) player.get().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(done.getPath(), shadowOf(video).getVideoPath());
		assertArrayEquals(PLAIN, head(done));// readable while it plays
		player.pause();
		// After pausing, the file's head no longer equals PLAIN.
		assertFalse(Arrays.equals(PLAIN, head(done)));
	}
}
