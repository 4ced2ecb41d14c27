package io.dcloud.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.gardevik.app.CymerioApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.Backend;
import testsupport.WeexHost;

/**
 * Runs HostExample on a Robolectric Activity, with the backend replacement as the proxy serving a Polyv video
 * "v1"; the device's part: the main looper runs (its clock keeps pace) and started services are created and started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CymerioApplication.class)
public class HostExampleRun {

	@Test
	public void run() {
		WeexHost.serveVideo(Backend.start(), "v1", "00:00:30", 40000);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HostExample.run(activity, () -> {
			long end = System.currentTimeMillis() + 1500;
			while (System.currentTimeMillis() < end) {
				WeexHost.runStartedServices();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}
}
