package com.gardevik.app.module.course.network.activity;

import static com.gardevik.app.module.course.network.CourseTests.login;
import static com.gardevik.app.module.course.network.CourseTests.next;
import static com.gardevik.app.module.course.network.CourseTests.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.GridView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.NetCourseHotLikeBean;
import com.gardevik.app.module.course.network.CourseTests;
import com.gardevik.app.module.user.activity.LoginActivity;

import frame.util.LocalStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class NetCourseMainActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		MyApplication.loginUser = null;
	}

	/** The home tab as the bottom bar opens it; guideSeen skips the first-run overlay. */
	private static NetCourseMainActivity open(boolean guideSeen) {
		LocalStore.putBoolean("isF_mb", !guideSeen);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetCourseMainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return CourseTests.start(NetCourseMainActivity.class, intent);
	}

	private static String names(GridView grid) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			sb.append(((NetCourseHotLikeBean) grid.getAdapter().getItem(i)).getName()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void homeShowsRecommendedAndGuessedCoursesAndOpensOneAfterLogIn() {
		NetCourseMainActivity home = open(true);
		final GridView hot = (GridView) home.findViewById(R.id.lv_network_course_hot);
		final GridView like = (GridView) home.findViewById(R.id.lv_network_course_like);
		Backend.waitFor(() -> hot.getAdapter() != null && like.getAdapter() != null);
		assertEquals("清单计价实战 图形算量直播课", names(hot));
		assertEquals("图形算量直播课 钢筋算量进阶", names(like));
		assertFalse(LocalStore.getBoolean("isF", true));

		tapRow(hot, 0);// logged out: the log-in screen first
		assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
		login();
		tapRow(like, 1);
		Intent detail = next(home);
		assertEquals(NetCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(803, detail.getIntExtra("courseId", 0));
	}
}
