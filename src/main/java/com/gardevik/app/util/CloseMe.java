package com.gardevik.app.util;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Keeps the running activities (BaseActivity adds and removes itself), so that a screen can close
 * the live instances of another one.
 */
public class CloseMe {
	private static final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static synchronized void add(Activity activity) {
		activities.add(activity);
	}

	public static synchronized void remove(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every live instance of the given activity class. */
	public static synchronized void close(Class<?> activityClass) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass() == activityClass) {
				activity.finish();
			}
		}
	}
}
