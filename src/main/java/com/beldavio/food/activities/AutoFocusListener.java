/*
 * Takes the picture once autofocus finishes, whether or not focusing succeeded, provided the
 * camera is still set.
 */
package com.beldavio.food.activities;

import android.hardware.Camera;

final class AutoFocusListener implements Camera.AutoFocusCallback {

	private CameraActivity activity;

	AutoFocusListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (activity.mThisCamera != null) {
			// Copied before the shot because OrientationListener keeps rewriting direction while
			// the picture is being taken.
			activity.captureDirection = activity.direction;
			activity.mThisCamera.takePicture(activity.shutterCallback, null, activity.pictureCallback);
		}
	}
}
