package com.gardevik.app.module.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;

import frame.base.FrameThread;
import frame.http.thread.HttpPostMapThread;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;

/** Shared by the setting module's job tests: log-in as the app does it, clicks, toasts, started screens. */
public final class SettingTests {
	private static final List<ActivityController<?>> started = new ArrayList<>();

	private SettingTests() {
	}

	/** Starts a screen with the Intent its caller gives; end() destroys it. */
	public static <T extends Activity> ActivityController<T> controller(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent.setClass(app(), screen)).setup();
		started.add(controller);
		return controller;
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return controller(screen, intent).get();
	}

	/**
	 * Lets the app's last requests finish against this test's server, destroys the screens the test
	 * started, logs out and stops the server.
	 */
	public static void end() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof FrameThread) {
				try {
					thread.join(10000);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		idle();
		for (ActivityController<?> controller : started) {
			if (!controller.get().isDestroyed()) {
				controller.destroy();
			}
		}
		started.clear();
		MyApplication.loginUser = null;
		Backend.stop();
	}

	/** Logs in with a seed user's phone or e-mail, as LoginThread does: the login request, loginUser, save(). */
	public static void login(String name) {
		MyApplication.loginUser = JsonUtil.jsonToUser(HttpPostMapThread.connection(HttpInterface.login(name, "abc123")).getJSONObject());
		MyApplication.save();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void click(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	/** Clicks the view under root whose text is text (a custom dialog's buttons have no ids). */
	public static boolean clickText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			root.performClick();
			idle();
			return true;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (clickText(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the next screen the app starts and takes it. */
	public static Intent next() {
		Backend.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
		return shadowOf(app()).getNextStartedActivity();
	}
}
