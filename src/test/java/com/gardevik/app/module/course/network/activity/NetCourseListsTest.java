/*
 * Drives the course screens reached from the home tab, each test starting from a logged-out user
 * and an already dismissed guide overlay. Most tests tap a cell of the home category grid through
 * openCell, wait with loaded until the opened list holds the expected number of rows, then tap a
 * row and check the extras of the screen it starts. Assertions compare against rows in the backend
 * store, so counts, titles and ids must stay in step with that data. The category test shows that
 * a cell opens the log-in screen until a user is logged in.
 */
package com.gardevik.app.module.course.network.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.clickItem;
import static testsupport.Screens.latestPopup;
import static testsupport.Screens.logIn;
import static testsupport.Screens.next;
import static testsupport.Screens.openTab;
import static testsupport.Screens.row;
import static testsupport.Screens.start;
import static testsupport.Screens.started;
import static testsupport.Screens.tapRow;
import static testsupport.Screens.text;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.module.user.activity.LoginActivity;
import com.gardevik.app.view.filter.CourseStylePop;
import com.gardevik.app.view.swiperefresh.RefreshLayout;

import frame.util.Cache;
import frame.util.LocalStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.BackendTestCase;

/** The course lists reached from the home tab's category grid. */
public class NetCourseListsTest extends BackendTestCase {
	/**
	 * Opened fresh in setUp, so each test begins on a new home screen.
	 */
	private NetCourseMainActivity home;

	@Before
	public void setUp() {
		// Clears any user left by an earlier test, which keeps the log-in gate in the first test
		// reachable.
		MyApplication.loginUser = null;
		// False marks the guide overlay as seen, so it does not cover the category grid.
		LocalStore.putBoolean("isF_mb", false);
		home = openTab(NetCourseMainActivity.class);
	}

	/** Taps the home grid's category cell and returns the screen it opens. */
	private <T extends android.app.Activity> T openCell(int position, Class<T> type) {
		// Only the screen started by this tap is returned; a log-in screen started instead would
		// fail the type check in next.
		tapRow((GridView) home.findViewById(R.id.gv_network_course_category), position);
		return next(home, type);
	}

	private static ListView loaded(android.app.Activity screen, int id, int count) {
		ListView list = (ListView) screen.findViewById(id);
		// Waiting on both the adapter and its exact count avoids reading a half-filled list; a
		// count that never matches ends in the helper's timeout.
		Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	@Test
	public void categoryCellListsSubjectsAndOpensTheCourseList() {
		// The same cell tapped while logged out leads to the log-in screen rather than the
		// category.
		tapRow((GridView) home.findViewById(R.id.gv_network_course_category), 2);
		started(home, LoginActivity.class);
		logIn("13800000001");
		NetCourseCategoryActivity category = openCell(2, NetCourseCategoryActivity.class);
		assertEquals(2, category.getIntent().getIntExtra("subjectId", 0));
		assertEquals("工程造价", category.getIntent().getStringExtra("subjectName"));
		ListView left = loaded(category, R.id.lv_left_category, 1);
		ListView right = loaded(category, R.id.lv_right_category, 2);
		assertEquals("土建算量", text(row(left, 0), R.id.course_category_name));
		clickItem(right, 1);
		Intent list = started(category, NetCourseListActivity.class);
		// The right-hand row passes its own subject id on, not the parent's 2.
		assertEquals(25112, list.getIntExtra("subjectId", 0));
		assertEquals("钢筋算量", list.getStringExtra("subjectName"));
	}

	@Test
	public void subjectWithoutSubSubjectsOpensAnEmptyCategory() {
		server.store().insert("subjects", "subjectId", 6, "subjectName", "市政");
		NetCourseCategoryActivity category = start(NetCourseCategoryActivity.class, new Intent().putExtra("subjectId", 6).putExtra("subjectName", "市政"));
		// Once the subject's reply is cached under "subjectId" plus the id, the screen has
		// finished loading, so the null adapter that follows means no rows were set.
		Backend.waitFor(() -> new Cache<Object>().get("subjectId6") != null);
		assertNull(((ListView) category.findViewById(R.id.lv_left_category)).getAdapter());
	}

	@Test
	public void subjectCoursesFilterAndStopPagingAtTheEnd() {
		logIn("13800000001");
		Intent intent = new Intent(home, NetCourseListActivity.class).putExtra("subjectId", 251).putExtra("subjectName", "土建算量");
		NetCourseListActivity screen = start(NetCourseListActivity.class, intent);
		ListView list = loaded(screen, R.id.lv_netcourse, 2);
		assertEquals("钢筋算量进阶", text(row(list, 0), R.id.course_item_title));
		screen.findViewById(R.id.course_filter_target).performClick();
		clickItem(((CourseStylePop) latestPopup()).getListView(), 2);// 中级
		// The 中级 filter leaves one of the two courses.
		Backend.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("图形算量直播课", text(row(list, 0), R.id.course_item_title));

		RefreshLayout refresh = (RefreshLayout) screen.findViewById(R.id.course_refreshLayout);
		// With a single row the last visible position is 0, so the scroll event that follows
		// reaches the bottom of the list.
		Backend.waitFor(() -> !refresh.isRefreshing() && list.getLastVisiblePosition() == 0);
		// An idle scroll at the bottom asks for the next page; with every course already shown,
		// the screen only toasts that there is no more.
		refresh.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		tapRow(list, 0);
		assertEquals(802, started(screen, NetCourseDetailActivity.class).getIntExtra("courseId", 0));
	}

	@Test
	public void recentStudyResumesTheLastLesson() {
		logIn("13800000001");
		NetCourseNearTime screen = openCell(0, NetCourseNearTime.class);
		ListView list = loaded(screen, R.id.lv_netcourse, 2);
		// The recent-study row shows the lesson the user last watched.
		assertEquals("观看至：第2讲 组价", text(row(list, 0), R.id.course_item_kpointname));
		tapRow(list, 0);
		Intent detail = started(screen, NetCourseDetailActivity.class);
		assertEquals(801, detail.getIntExtra("courseId", 0));
		// The detail screen is told it was opened from recent study and which video to resume.
		assertTrue(detail.getBooleanExtra("isFromNearTime", false));
		assertEquals("cc-video-801-2", detail.getStringExtra("videoId"));
	}

	@Test
	public void classicDesignListsExpertCases() {
		logIn("13800000001");
		NetCourseClassicDesign screen = openCell(5, NetCourseClassicDesign.class);
		ListView list = loaded(screen, R.id.lv_netcourse, 3);
		// Row 1 is the second of three expert cases.
		assertEquals("商业综合体算量案例", text(row(list, 1), R.id.course_item_title));
		tapRow(list, 1);
		assertEquals(902, started(screen, NetCourseDetailActivity.class).getIntExtra("courseId", 0));
	}

	@Test
	public void courseManagerShowsLiveCoursesAndLeadsToBoughtAndDownloaded() {
		logIn("13800000001");
		NetCourseManagerActivity screen = openCell(7, NetCourseManagerActivity.class);
		GridView live = (GridView) screen.findViewById(R.id.lv_network_course_manager);
		Backend.waitFor(() -> live.getAdapter() != null);
		// Only one live course is listed in the manager grid.
		assertEquals(1, live.getAdapter().getCount());
		tapRow(live, 0);
		assertEquals(802, started(screen, NetCourseDetailActivity.class).getIntExtra("courseId", 0));
		screen.findViewById(R.id.rl_course_downloaded).performClick();
		started(screen, NetCourseDownManagerActivity.class);
		// Only the bought screen is opened through next; the two taps before it are checked just
		// for the screen they start.
		screen.findViewById(R.id.rl_course_buyed).performClick();

		NetCourseBuyedActivity bought = next(screen, NetCourseBuyedActivity.class);
		ListView list = loaded(bought, R.id.lv_netcourse, 2);
		assertEquals("清单计价实战", text(row(list, 0), R.id.course_item_title));
		tapRow(list, 0);
		assertEquals(801, started(bought, NetCourseDetailActivity.class).getIntExtra("courseId", 0));
	}
}
