/*
 * When run, hands the stored camera activity to the static CameraActivity.setCaptureReady and
 * keeps no other state.
 */
package com.beldavio.food.activities;

final class CameraRefreshRunnable implements Runnable {
	private CameraActivity activity;

	CameraRefreshRunnable(CameraActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// Lets a capture start again.
		CameraActivity.setCaptureReady(this.activity);
	}
}
