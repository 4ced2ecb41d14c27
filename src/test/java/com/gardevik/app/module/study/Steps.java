package com.gardevik.app.module.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.User;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;

/** Steps the train, study and service job tests share. */
public final class Steps {
	private Steps() {
	}

	/** Logs in seed user 1001 (张工) the way the log-in screen does: loginUser, then save(). */
	public static User logIn() {
		return logIn(1);
	}

	/** Logs in seed user 1000 + n (ids, tokens and phones of the seed follow n). */
	public static User logIn(int n) {
		User user = new User();
		user.setId(String.valueOf(1000 + n));
		user.setCymerio_user_id(String.valueOf(5000 + n));
		user.setToken("tel" + (1000 + n));
		user.setPhone("1380000000" + n);
		MyApplication.loginUser = user;
		MyApplication.save();
		return user;
	}

	/** Opens a screen the way the bottom bar's tab does (jumpClearTop). */
	public static <T extends Activity> T openTab(Class<T> c) {
		Intent intent = new Intent(MyApplication.getInstance(), c);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The Intent the activity started last, which must open c (any Intent for null). */
	public static Intent started(Activity activity, Class<?> c) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		if (c != null) {
			assertEquals(c.getName(), intent.getComponent().getClassName());
		}
		return intent;
	}

	/** Starts the screen the activity started last, which must be c. */
	public static <T extends Activity> T next(Activity activity, Class<T> c) {
		return Robolectric.buildActivity(c, started(activity, c)).setup().get();
	}

	/** The adapter of the list fragment shown in the container (R.id.listview), without its header and footer. */
	public static ListAdapter list(Activity activity, int container) {
		ListAdapter adapter = ((ListView) activity.findViewById(container).findViewById(R.id.listview)).getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Taps row i of the list fragment in the container. */
	public static void tapRow(Activity activity, int container, int i) {
		ListView listView = (ListView) activity.findViewById(container).findViewById(R.id.listview);
		View row = list(activity, container).getView(i, null, listView);
		row.performClick();
	}

	/** Waits for the app as a device would: the main looper's clock runs on, so layout passes and delayed posts happen. */
	public static void waitFor(BooleanSupplier condition) {
		Backend.waitFor(() -> {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			return condition.getAsBoolean();
		});
	}

	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
