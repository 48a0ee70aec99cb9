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
		// Lets a capture start again; the byte constructor argument is ignored.
		CameraActivity.setCaptureReady(this.activity);
	}
}
