/*
 * Closes the camera screen on a tap, stopping the preview before finishing the activity.
 */
package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.utils.CommonUtils;

final class CameraCloseClickListener implements View.OnClickListener {
	private CameraActivity activity;

	CameraCloseClickListener(CameraActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		CommonUtils.logDebug("CloseOnClickListener");
		// While captureReady is false the tap is ignored and the screen stays open.
		if (this.activity.captureReady) {
			this.activity.stopPreview();
			this.activity.finish();
		}
	}
}
