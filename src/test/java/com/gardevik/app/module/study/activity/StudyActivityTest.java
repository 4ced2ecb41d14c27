/*
 * Robolectric tests drive the Study tab and the market activity screen against the test backend,
 * logged in before each test. Each test opens a screen and waits until the server's data reaches
 * the views. It then taps views and checks the Intent each tap starts. The market test also builds
 * the city picker by hand and feeds its result back. It then checks that the picked city reaches
 * local storage, the app-wide condition and the cached Condition.
 */
package com.gardevik.app.module.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.waitFor;
import static testsupport.Screens.click;
import static testsupport.Screens.fragmentAdapter;
import static testsupport.Screens.fragmentList;
import static testsupport.Screens.logIn;
import static testsupport.Screens.next;
import static testsupport.Screens.openTab;
import static testsupport.Screens.start;
import static testsupport.Screens.started;
import static testsupport.Screens.tapRow;
import static testsupport.Screens.text;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.Condition;
import com.gardevik.app.module.train.activity.CitySelectActivity;
import com.gardevik.app.module.train.activity.TrainingActivity;
import com.gardevik.app.module.train.activity.TrainingSignUp;

import frame.util.Cache;

import java.util.concurrent.TimeUnit;
import frame.util.LocalStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import testsupport.BackendTestCase;

public class StudyActivityTest extends BackendTestCase {

	@Before
	public void setUp() {
		logIn("13800000001");
	}

	/** The Study tab shows the server's banners, records the visit, calls the hotline and opens its rows. */
	@Test
	public void studyHomeShowsBannersAndOpensItsRows() {
		StudyActivity study = openTab(StudyActivity.class);
		ViewPager pager = (ViewPager) study.findViewById(R.id.banner_viewpager);
		// Two pages means the server's banners are in the adapter; clicking before this would find
		// no page to click.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
		// The visit row is polled from the store's operations table until it has the user and
		// operation ids this test expects.
		waitFor(() -> server.store().rows("operations").stream()
				.anyMatch(r -> "1001".equals(r.get("user_id")) && "2".equals(r.get("operate_id"))));

		pager.getChildAt(0).performClick();
		// null is passed where other calls name the expected activity class, because the browser
		// and dialer Intents carry an action and data instead of a class.
		Intent browser = started(study, null);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.portal.example/ad/study-1.html", browser.getDataString());

		// ACTION_CALL rather than ACTION_DIAL means the Intent asks to place the call, not just to
		// show the number.
		click(study, R.id.top_rifhtImg);
		Intent call = started(study, null);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());

		click(study, R.id.siteTraining);
		// The entry extra tells the training screen which row opened it; TrainingActivityTest
		// starts that screen with the same value.
		assertEquals("siteTraining", started(study, TrainingActivity.class).getStringExtra("entry"));
		click(study, R.id.study_market);
		started(study, ConferenceLectureActivity.class);
		click(study, R.id.courseWarn);
		// getIntExtra defaults to 0, so a missing extra fails here; the two course rows differ
		// only in this value, 1 for courseWarn and 2 for courseEvaluate.
		assertEquals(1, started(study, CourseActivity.class).getIntExtra("course_show_view", 0));
		click(study, R.id.courseEvaluate);
		assertEquals(2, started(study, CourseActivity.class).getIntExtra("course_show_view", 0));
	}

	/** With no cached banners, banners that arrive after the first scroll tick still scroll on their own. */
	@Test
	public void lateBannersStillScroll() {
		StudyActivity study;
		// Holding the store keeps the server from answering until the first tick has passed.
		synchronized (server.store()) {
			study = openTab(StudyActivity.class);
			// Four seconds of main-looper time pass while the server is still held, so the first
			// scroll tick runs with an empty pager.
			ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		}
		ViewPager pager = (ViewPager) study.findViewById(R.id.banner_viewpager);
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
		assertEquals(0, pager.getCurrentItem());
		// Another four seconds bring a tick that now finds two pages, so the pager moves from item
		// 0 to item 1.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(1, pager.getCurrentItem());
	}

	/** Market activities of my city; a row goes to the activity sign-up; another city lists its own. */
	@Test
	public void marketActivitiesListByCityAndOpenTheSignUp() {
		StudyActivity study = openTab(StudyActivity.class);
		click(study, R.id.study_market);
		ConferenceLectureActivity conference = next(study, ConferenceLectureActivity.class);
		int listPanel = R.id.training_main_conference_list;
		waitFor(() -> fragmentAdapter(conference, listPanel).getCount() == 2);
		View top = conference.findViewById(R.id.gld_conference_top);
		assertEquals("北京市", text(top, R.id.top_default_rightTx));

		// An activity row starts the sign-up with class type 1, where course rows pass 0, and
		// keeps the tapped item as the app's sign-up course.
		tapRow(fragmentList(conference, listPanel), 0);
		Intent signUp = started(conference, TrainingSignUp.class);
		assertEquals("1", signUp.getStringExtra("sign_up_class_type"));
		assertEquals("100", signUp.getStringExtra("the_remaining_number"));
		assertEquals("201", MyApplication.getSignUpCourse().getId());

		top.findViewById(R.id.top_default_rightTx).performClick();
		Intent pick = started(conference, CitySelectActivity.class);
		// Flag 2 marks a pick for the conference list; the training screen opens the same picker
		// with flag 1.
		assertEquals(2, pick.getIntExtra("flag", 0));
		Activity cities = start(CitySelectActivity.class, pick);
		ExpandableListView areas = (ExpandableListView) cities.findViewById(R.id.user_registarea_list);
		// A child has a flat position only while its group is expanded, so the group is opened
		// first; group 1, child 0 is the city asserted below.
		areas.expandGroup(1);
		areas.performItemClick(null, areas.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		assertTrue(cities.isFinishing());
		assertEquals("广州市", LocalStore.getString("lastConferenceCity"));
		// Robolectric does not pass a result between separately built activities, so the picker's
		// result Intent is delivered to the conference screen by hand.
		shadowOf(conference).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		waitFor(() -> "暂无课程".equals(text(conference, R.id.jyd_list_nullTx)));
		assertEquals(0, fragmentAdapter(conference, listPanel).getCount());
		assertEquals("广州市", text(top, R.id.top_default_rightTx));
		// The pick also rewrites the app-wide condition and its cached copy, the same objects the
		// training filter writes its city to.
		assertEquals("广州市", MyApplication.condition.city);
		assertEquals("广州市", ((Condition) Cache.getObj("Condition")).city);
	}
}
