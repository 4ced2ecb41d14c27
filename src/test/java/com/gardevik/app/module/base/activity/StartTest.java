package com.gardevik.app.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.started;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.gardevik.app.R;
import com.gardevik.app.module.circle.activity.WebViewActivity;
import com.gardevik.app.module.course.network.activity.NetCourseMainActivity;

import frame.util.LocalStore;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import testsupport.Backend;
import testsupport.BackendTestCase;

public class StartTest extends BackendTestCase {

	/** Starts the launcher and waits its three seconds for the screen it opens, which must be screen. */
	private static Intent splash(Class<? extends Activity> screen) {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Backend.waitFor(loading::isFinishing);
		return started(loading, screen);
	}

	/** The first run shows the help, which leads on to home; home clears the flag, so the next start goes home. */
	@Test
	public void firstRunShowsHelpThenHome() {
		Intent help = splash(ShowHelpActivity.class);
		ShowHelpActivity helpScreen = Robolectric.buildActivity(ShowHelpActivity.class, help).setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) helpScreen.findViewById(android.R.id.content)).getChildAt(0);
		((Button) root.getChildAt(1)).performClick();
		Intent home = started(helpScreen, NetCourseMainActivity.class);
		assertTrue(helpScreen.isFinishing());

		Robolectric.buildActivity(NetCourseMainActivity.class, home).setup();
		splash(NetCourseMainActivity.class);
	}

	/** A tap on the advert opens its page, and coming back from it goes on. */
	@Test
	public void advertTapOpensItsPageThenGoesOn() {
		LocalStore.putBoolean("isF", false);
		ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
		LoadingActivity loading = controller.get();
		View advert = loading.findViewById(R.id.loadingImg);
		Backend.waitFor(() -> {
			advert.performClick();
			return shadowOf(loading).peekNextStartedActivityForResult() != null;
		});
		IntentForResult page = shadowOf(loading).getNextStartedActivityForResult();
		assertEquals(WebViewActivity.class.getName(), page.intent.getComponent().getClassName());
		assertEquals("http://www.portal.example/ad/splash-1.html", page.intent.getStringExtra("url"));

		shadowOf(loading).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
		Backend.waitFor(loading::isFinishing);
		started(loading, NetCourseMainActivity.class);
		controller.destroy();
	}

	/** Back on the splash marks the close and reaches StartActivity with "close", which closes the app. */
	@Test
	public void backOnSplashClosesTheApp() {
		ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
		LoadingActivity loading = controller.get();
		loading.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent start = started(loading, StartActivity.class);
		assertTrue(start.getBooleanExtra("close", false));
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, start.getFlags());
		assertTrue(LocalStore.getBoolean("doClose", false));
		assertTrue(loading.isFinishing());
		assertTrue(Robolectric.buildActivity(StartActivity.class, start).setup().get().isFinishing());
		controller.destroy();
	}

	/** The launch syncs the server clock; each tick adds a second. */
	@Test
	public void launchSyncsTheServerClock() {
		Context app = RuntimeEnvironment.getApplication();
		long before = System.currentTimeMillis() / 1000 * 1000;
		LocalStore.putLong(app, "servicetime", 0L);// an old clock, which the ticks alone never bring up to date
		ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
		// The sync holds the ticks off until it has written the time.
		Backend.waitFor(() -> LocalStore.getLong(app, "servicetime", -1L) >= before
				&& !LocalStore.getBoolean(app, "isSetServicetime"));
		long synced = LocalStore.getLong(app, "servicetime", -1L);
		assertTrue(synced < System.currentTimeMillis() + 1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));// the app's own tick
		Backend.waitFor(() -> LocalStore.getLong(app, "servicetime", -1L) == synced + 1000);
		controller.destroy();
	}
}
