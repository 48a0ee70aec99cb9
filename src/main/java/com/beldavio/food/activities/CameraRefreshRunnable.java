package com.beldavio.food.activities;

final class CameraRefreshRunnable implements Runnable {
	private CameraActivity activity;

	CameraRefreshRunnable(CameraActivity paramCameraActivity) {
		this(paramCameraActivity, (byte) 0);
	}

	private CameraRefreshRunnable(CameraActivity activity, byte paramByte) {
		this.activity = activity;
	}

	public final void run() {
		// Delegates to the activity's static refresh; the byte constructor argument is ignored.
		CameraActivity.refreshCamera(this.activity);
	}
}
