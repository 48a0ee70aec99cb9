package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.utils.CommonUtils;

final class CameraCloseClickListener implements View.OnClickListener {
	private CameraActivity activity;

	CameraCloseClickListener(CameraActivity paramCameraActivity) {
		// The byte argument is ignored; both constructors only store the activity.
		this(paramCameraActivity, (byte) 0);
	}

	private CameraCloseClickListener(CameraActivity activity, byte paramByte) {
		this.activity = activity;
	}

	public final void onClick(View paramView) {
		CommonUtils.logDebug("CloseOnClickListener");
		// Clicks before captureReady is set are logged and otherwise ignored. The preview is
		// stopped before the activity finishes.
		if (this.activity.captureReady) {
			this.activity.stopPreview();
			this.activity.finish();
		}
	}
}
