/*
 * Robolectric test of shake-to-find. It registers a shadow accelerometer, feeds it a still reading
 * and then a violent one, and checks the vibration pattern and the removed sensor listener. It
 * then checks the list screen started after the delayed request, and that a click on its first row
 * opens that person. Finally it records 1001 as a friend of 1003 to 1005 and shakes again to get
 * the nobody-found toast. The sensors field is only set inside the test, so tilt cannot be called
 * before those first lines run.
 */
package com.gardevik.app.module.circle.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.logIn;
import static testsupport.Screens.shownRow;
import static testsupport.Screens.started;
import static testsupport.Screens.waitForToast;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.ListView;

import com.gardevik.app.R;
import com.gardevik.app.beans.Person;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import testsupport.BackendTestCase;

public class CircleShakeActivityTest extends BackendTestCase {

	/**
	 * A shadow accelerometer that the test adds to the sensor manager, so the activity finds a
	 * sensor to register on.
	 */
	private Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private ShadowSensorManager sensors;

	@Before
	public void setUp() {
		logIn("13800000001");
	}

	/**
	 * Sends one reading to every listener registered at that moment; with none registered, the
	 * reading reaches nobody.
	 */
	private void tilt(float x, float y, float z) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { x, y, z }).build());
	}

	/** A shake vibrates, asks for people and lists them; lying still does nothing; nobody found says so. */
	@SuppressWarnings("unchecked")
	@Test
	public void shakeFindsPeople() {
		Context app = RuntimeEnvironment.getApplication();
		sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(accelerometer);
		// Any data source set on a MediaPlayer gets a default MediaInfo, so a sound played during
		// the shake has media info to prepare with.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		CircleShakeActivity activity = Robolectric.buildActivity(CircleShakeActivity.class).setup().get();
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

		// Plain gravity on z with no movement must not count as a shake.
		tilt(0, 0, SensorManager.GRAVITY_EARTH);
		assertFalse(shadowOf(vibrator).isVibrating());
		tilt(18, 12, SensorManager.GRAVITY_EARTH);
		assertArrayEquals(new long[] { 500, 200, 500, 200 }, shadowOf(vibrator).getPattern());
		// After a shake the listener is gone, so later readings are ignored until the screen
		// registers again, which the second shake at the end relies on.
		assertTrue(sensors.getListeners().isEmpty());
		// The people request and the start of the list screen are delayed on the main looper, and
		// idling two seconds of clock lets them run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = started(activity, CircleShakeListActivity.class);
		ArrayList<Person> people = (ArrayList<Person>) next.getSerializableExtra("list");
		assertEquals(3, people.size());

		CircleShakeListActivity list = Robolectric.buildActivity(CircleShakeListActivity.class, next).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.circle_shakelist_listview);
		assertEquals(3, listView.getAdapter().getCount());
		shownRow(listView, 0).performClick();
		assertEquals(people.get(0).getId(), shadowOf(list).getNextStartedActivity().getStringExtra("id"));

		// Friend rows from 1001 to each of the three make the next shake find nobody, so existing
		// friends are left out of the results.
		for (long other : new long[] { 1003L, 1004L, 1005L }) {
			server.store().insert("friends", "a", 1001L, "b", other);
		}
		tilt(18, 12, SensorManager.GRAVITY_EARTH);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitForToast("暂时没有摇到任何用户");
	}
}
