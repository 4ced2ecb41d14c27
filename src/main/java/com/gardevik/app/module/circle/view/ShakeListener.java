/*
 * start gets the accelerometer and registers this object at game rate, and stop unregisters it.
 * onSensorChanged turns each reading into a magnitude in g and fires onShake whenever it exceeds
 * 2. Each reading over the limit fires its own callback, so one shake can call onShake several
 * times.
 */
package com.gardevik.app.module.circle.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Shake detector: listens to the accelerometer between start() and stop() and calls onShake when
 * the acceleration passes twice the earth's gravity.
 */
public class ShakeListener implements SensorEventListener {
	private static final float SHAKE_G_FORCE = 2.0f;
	private Context context;
	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;

	public ShakeListener(Context context) {
		this.context = context;
	}

	/**
	 * Without a sensor service or an accelerometer, start registers nothing and no shake is ever
	 * reported.
	 */
	public void start() {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	/**
	 * Calling stop before start does nothing, since sensorManager is still null.
	 */
	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0] / SensorManager.GRAVITY_EARTH;
		float y = event.values[1] / SensorManager.GRAVITY_EARTH;
		float z = event.values[2] / SensorManager.GRAVITY_EARTH;
		// Dividing by earth gravity makes a phone at rest read about 1. For example, readings of
		// (20, 0, 9.81) m/s² give about 2.27 g, which fires.
		if (Math.sqrt(x * x + y * y + z * z) > SHAKE_G_FORCE && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnShakeListener {
		void onShake();
	}
}
