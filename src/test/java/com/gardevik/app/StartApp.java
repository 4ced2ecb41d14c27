package com.gardevik.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.gardevik.app.module.base.activity.LoadingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.Backend;
import testsupport.BackendTestCase;

/**
 * Starts the app as a launcher would, under Robolectric with the backend replacement behind the
 * proxy (`mvn -B -q test -Dtest=StartApp`), and prints each screen it reaches: the splash, then
 * the first-run help, whose button leads on to the home tab.
 */
public class StartApp extends BackendTestCase {

	@Test
	public void start() {
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		System.out.println("Started " + loading.getClass().getSimpleName());
		Backend.waitFor(loading::isFinishing);
		Intent next = shadowOf(loading).getNextStartedActivity();
		Activity screen = (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
		System.out.println("Reached " + screen.getClass().getSimpleName());
		ViewGroup help = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		help.getChildAt(1).performClick();
		next = shadowOf(screen).getNextStartedActivity();
		screen = (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
		System.out.println("Reached " + screen.getClass().getSimpleName() + " (" + screen.getString(R.string.lab_network) + ")");
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
