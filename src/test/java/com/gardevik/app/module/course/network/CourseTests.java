package com.gardevik.app.module.course.network;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.beans.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Shared steps of the network-course job tests: the seed user's log-in, starting a screen, tapping rows. */
public final class CourseTests {
	private CourseTests() {
	}

	/** Logs in seed user 1001 (张工, global id 9001) the way the app keeps a log-in. */
	public static void login() {
		User user = new User();
		user.setId("1001");
		user.setCymerio_user_id("5001");
		user.setGlobalID("9001");
		user.setNickname("张工");
		user.setPhone("13800000001");
		MyApplication.loginUser = user;
		MyApplication.save();
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The Intent the next started activity of the given screen got, or null. */
	public static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The next activity started for a result; it is also taken off the started list. */
	public static IntentForResult nextForResult(Activity activity) {
		shadowOf(activity).getNextStartedActivity();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Taps row position as the row's own click listener (the adapters set one on each row). */
	public static void tapRow(AdapterView<?> list, int position) {
		list.getAdapter().getView(position, null, list).performClick();
	}

	/** Taps row position through the list's item click listener. */
	public static void clickItem(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The text a row shows in its TextView id. */
	public static String rowText(AdapterView<?> list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	public static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
