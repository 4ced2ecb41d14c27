/*
 * Robolectric tests of the training course list, its city and software filters, its calendar and
 * its slide-in filter menu, each starting logged out. openTraining starts the list with the entry
 * extra the Study tab passes and waits for the default city's three rows. pickCity runs the city
 * picker and delivers its result by hand. City and filter choices are checked in local storage,
 * MyApplication.condition and the cached Condition. The calendar and swipe tests drive views
 * directly, with computed cell indices and raw touch events.
 */
package com.gardevik.app.module.train.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.waitFor;
import static testsupport.Screens.click;
import static testsupport.Screens.fragmentAdapter;
import static testsupport.Screens.fragmentList;
import static testsupport.Screens.logIn;
import static testsupport.Screens.row;
import static testsupport.Screens.start;
import static testsupport.Screens.started;
import static testsupport.Screens.tapRow;
import static testsupport.Screens.text;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.Condition;
import com.gardevik.app.module.user.activity.LoginActivity;
import com.gardevik.app.view.RightMenuView;

import frame.util.Cache;
import frame.util.LocalStore;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import testsupport.BackendTestCase;

public class TrainingActivityTest extends BackendTestCase {
	/**
	 * Id of the panel holding the course-list fragment, read through the fragment helpers.
	 */
	private static final int LIST = R.id.training_main_list;

	@Before
	public void setUp() {
		// Clearing the user starts each test logged out; the calendar test logs in itself, because
		// opening a course from it needs a log-in.
		MyApplication.loginUser = null;
	}

	private TrainingActivity openTraining() {
		TrainingActivity training = start(TrainingActivity.class, new Intent().putExtra("entry", "siteTraining"));
		// Three rows are the default city's courses; the later row counts are compared against
		// this start.
		waitFor(() -> fragmentAdapter(training, LIST).getCount() == 3);
		return training;
	}

	/** Picks a city in the city screen the label opens and hands the result back. */
	private void pickCity(TrainingActivity training, int group, int child) {
		// The picker is opened from the top bar's city label with flag 1; the group must be
		// expanded before its child has a flat position.
		training.findViewById(R.id.gld_top).findViewById(R.id.top_default_rightTx).performClick();
		Intent pick = started(training, CitySelectActivity.class);
		assertEquals(1, pick.getIntExtra("flag", 0));
		Activity cities = start(CitySelectActivity.class, pick);
		ExpandableListView areas = (ExpandableListView) cities.findViewById(R.id.user_registarea_list);
		areas.expandGroup(group);
		areas.performItemClick(null, areas.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		// The picker's result is handed back by hand, since Robolectric does not route it between
		// the two built activities.
		shadowOf(training).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
	}

	/** Beijing's coming courses; another city and a software filter narrow the list; a row needs a log-in. */
	@Test
	public void coursesListFilterByCityAndSoftware() {
		TrainingActivity training = openTraining();
		// Logged out, a row shows a log-in toast and starts LoginActivity instead of the sign-up.
		tapRow(fragmentList(training, LIST), 0);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		started(training, LoginActivity.class);

		// Group 1, child 0 is the city asserted below, which has one course.
		pickCity(training, 1, 0);
		waitFor(() -> fragmentAdapter(training, LIST).getCount() == 1);
		assertEquals("广州市", LocalStore.getString("lastTrainingCity"));
		assertEquals("广州市", text(training.findViewById(R.id.gld_top), R.id.top_default_rightTx));
		// The picked city's province is written to the condition along with the city.
		assertEquals("广东", MyApplication.condition.province);

		click(training, R.id.top_default_right_screeningBtn);
		View filter = training.findViewById(R.id.training_main_condition_fragment1);
		ListView soft = (ListView) filter.findViewById(R.id.training_condition_rjflList);
		// Row index 2 is the software type whose cached value is checked below; together with the
		// new city it leaves no course.
		tapRow(soft, 2);
		filter.findViewById(R.id.training_condition_okbtn).performClick();
		waitFor(() -> fragmentAdapter(training, LIST).getCount() == 0);
		assertEquals("暂无课程", text(training, R.id.jyd_list_nullTx));
		// The cached Condition keeps both the software type and the city, so the two filters
		// combine.
		Condition saved = (Condition) Cache.getObj("Condition");
		assertEquals("25", saved.softType);
		assertEquals("广州市", saved.city);
	}

	/** A first start with a located city keeps that city for the list and later starts. */
	@Test
	public void locatedCityIsKeptAsTheTrainingCity() {
		LocalStore.putString("locationCity", "广州市");
		TrainingActivity training = start(TrainingActivity.class, new Intent().putExtra("entry", "siteTraining"));
		// Read without waiting, so the label is set during start, before any server reply; the
		// list then fills with that city's one course.
		assertEquals("广州市", text(training.findViewById(R.id.gld_top), R.id.top_default_rightTx));
		assertEquals("广州市", LocalStore.getString("lastTrainingCity"));
		waitFor(() -> fragmentAdapter(training, LIST).getCount() == 1);
	}

	/** The calendar marks the course days; a day lists its courses, whose row opens the sign-up. */
	@Test
	public void calendarDayListsItsCourses() {
		logIn("13800000001");
		TrainingActivity training = openTraining();
		click(training, R.id.training_main_dateBtn);
		assertEquals(View.VISIBLE, training.findViewById(R.id.training_main_date).getVisibility());
		View date = training.findViewById(R.id.training_main_date);
		waitFor(() -> date.findViewById(R.id.training_date_gridview) != null);
		GridView month = (GridView) date.findViewById(R.id.training_date_gridview);
		// first moves to the 1st of the month, then back to that week's Sunday, since DAY_OF_WEEK
		// is 1 for Sunday; a 1st on a Wednesday (4) moves back 3 days.
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DATE, 1);
		first.add(Calendar.DATE, 1 - first.get(Calendar.DAY_OF_WEEK));
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 5);
		// The cell counts days from that Sunday to five days ahead: with today the 10th and the
		// 1st a Wednesday, 3 + 14 = 17. Rounding absorbs a 23- or 25-hour day across a clock
		// change.
		int cell = (int) Math.round((day.getTimeInMillis() - first.getTimeInMillis()) / 86400000.0);
		// A background on the cell's image marks a day with a course; once it appears, the month's
		// courses have arrived.
		waitFor(() -> row(month, cell).findViewById(R.id.training_date_girdview_img)
				.getBackground() != null);

		tapRow(month, cell);
		ListView courses = (ListView) date.findViewById(R.id.training_date_listview);
		assertEquals(1, courses.getAdapter().getCount());
		View row = row(courses, 0);
		assertEquals("计价软件基础班", text(row, R.id.training_date_listview_nameTx));
		row.performClick();
		Intent signUp = started(training, TrainingSignUp.class);
		// Class type 0 marks a course; the remaining count and course id come from the tapped row.
		assertEquals("0", signUp.getStringExtra("sign_up_class_type"));
		assertEquals("18", signUp.getStringExtra("the_remaining_number"));
		assertEquals("101", MyApplication.getSignUpCourse().getId());
		// The day before has no course, so the empty view shows and the list adapter holds
		// nothing.
		tapRow(month, cell - 1);
		assertEquals(View.VISIBLE, date.findViewById(R.id.training_date_nullview).getVisibility());
		assertTrue(courses.getAdapter().isEmpty());
	}

	/** A swipe to the right closes the filter menu; the section the finger went down on is left unpressed. */
	@Test
	public void swipeClosesTheFilterMenu() {
		TrainingActivity training = openTraining();
		click(training, R.id.top_default_right_screeningBtn);
		RightMenuView menu = (RightMenuView) training.findViewById(R.id.myscrollview);
		// 200 ms of looper time let the menu's opening run before its scroll position is applied.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		menu.computeScroll();// nothing draws frames here
		assertTrue(menu.isShow());
		View section = training.findViewById(R.id.training_condition_rjflRl);
		int[] at = new int[2];
		section.getLocationInWindow(at);
		View window = training.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		// The press lands 10 px inside the section's top-left corner in window coordinates, which
		// is what the decor view takes.
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
		// Waiting past the platform tap timeout lets a delayed pressed state appear before it is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(section.isPressed());
		t = SystemClock.uptimeMillis();
		// A 250 px move to the right, with move and up sharing one time stamp.
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, at[0] + 260, at[1] + 10, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at[0] + 260, at[1] + 10, 0));
		// One second lets the closing scroll finish; computeScroll then applies its final
		// position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		menu.computeScroll();
		assertFalse(menu.isShow());
		// The press on the section must be cleared once the menu takes the swipe.
		assertFalse(section.isPressed());
	}
}
