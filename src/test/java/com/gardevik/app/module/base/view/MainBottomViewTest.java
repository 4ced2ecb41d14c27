/*
 * Checks the bottom tab bar as seen from the Q&A screen. Clicking its own tab (btn3) first starts
 * nothing, and each of the five other tabs starts its screen with the clear-top and single-top
 * flags. A last click on btn3 is then expected to start the Q&A screen. Each check takes the
 * started intent off the queue with getNextStartedActivity, so the next click is judged only by
 * what it starts.
 */
package com.gardevik.app.module.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.started;

import android.content.Intent;

import com.gardevik.app.R;
import com.gardevik.app.module.answer.activity.AnswerAcivity;
import com.gardevik.app.module.circle.activity.CircleMainActivity;
import com.gardevik.app.module.course.network.activity.NetCourseMainActivity;
import com.gardevik.app.module.service.activity.ServiceMainActivity;
import com.gardevik.app.module.setting.activity.SettingActivity;
import com.gardevik.app.module.study.activity.StudyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.BackendTestCase;

public class MainBottomViewTest extends BackendTestCase {

	/** On a tab screen (Q&A) each other tab opens its screen on top; the current tab opens nothing. */
	@Test
	public void eachTabOpensItsScreen() {
		AnswerAcivity answer = Robolectric.buildActivity(AnswerAcivity.class).setup().get();
		answer.findViewById(R.id.main_bottom_btn3).performClick();
		assertNull(shadowOf(answer).getNextStartedActivity());

		// tabs and screens are parallel arrays, so tabs[i] must start screens[i]; e.g. i = 2 pairs
		// btn4 with the circle hub, and a new tab needs an entry at the same index in both.
		int[] tabs = { R.id.main_bottom_btn1, R.id.main_bottom_btn2, R.id.main_bottom_btn4, R.id.main_bottom_btn5,
				R.id.main_bottom_btn6 };
		Class<?>[] screens = { NetCourseMainActivity.class, StudyActivity.class, CircleMainActivity.class,
				ServiceMainActivity.class, SettingActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			answer.findViewById(tabs[i]).performClick();
			Intent next = shadowOf(answer).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());
		}
		// Unlike the first click on btn3, this one is expected to start the Q&A screen; the only
		// difference in the test is the five tab clicks made in between.
		answer.findViewById(R.id.main_bottom_btn3).performClick();
		started(answer, AnswerAcivity.class);
	}
}
