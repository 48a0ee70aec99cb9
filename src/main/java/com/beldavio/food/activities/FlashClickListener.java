/*
 * Passes clicks on the flash control straight to CameraActivity.clickFlash, along with the clicked
 * view.
 */
package com.beldavio.food.activities;

import android.view.View;

final class FlashClickListener implements View.OnClickListener {

	private CameraActivity activity;

	FlashClickListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clickFlash(v);
	}
}
