package io.dcloud.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.gardevik.app.CymerioApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Backend;

/**
 * Runs HostExample on a Robolectric Activity with the backend replacement as the proxy; the device's part: the
 * main looper runs and started services are created and started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CymerioApplication.class)
public class HostExampleRun {

	@Test
	public void run() {
		Backend.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HostExample.run(activity, new Runnable() {
			@Override
			public void run() {
				long end = System.currentTimeMillis() + 1500;
				while (System.currentTimeMillis() < end) {
					Intent intent;
					while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
						startService(intent);
					}
					shadowOf(Looper.getMainLooper()).idle();
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	private static void startService(Intent intent) {
		try {
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildService(type, intent).create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
