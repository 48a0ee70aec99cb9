/*
 * Sorts orientation sensor readings into a direction code on CameraActivity, which
 * AutoFocusListener copies when the picture is taken.
 */
package com.beldavio.food.activities;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class OrientationListener implements SensorEventListener {

	private CameraActivity activity;

	OrientationListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float y = event.values[1];
		float z = event.values[2];
		// Ranges are tried in order, so the y checks win over the z checks. Example: y 90 gives 1,
		// y -60 gives 0, y 0 with z -60 gives 2, z 0 gives 4, and z 20 gives -1.
		if (y <= 135.0f && y >= 45.0f) {
			activity.direction = 1;
		} else if (y >= -95.0f && y <= -45.0f) {
			activity.direction = 0;
		} else if (z >= -95.0f && z <= -45.0f) {
			activity.direction = 2;
		} else if (z > -45.0f && z < 10.0f) {
			activity.direction = 4;
		} else {
			activity.direction = -1;
		}
	}
}
