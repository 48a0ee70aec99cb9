/*
 * Click handler for CameraActivity that opens the photo picker when the clicked view is the
 * screenfile button; every click is logged, but other views do nothing else.
 */
package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.Navigator;
import com.beldavio.foods.R;

final class ScreenFileClickListener implements View.OnClickListener {
	
	private CameraActivity activity;
	
	ScreenFileClickListener(CameraActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		CommonUtils.logDebug("FileOnClickListener");
		if (v.getId() == R.id.screenfile_btn) {
			Navigator.pickPhoto(this.activity);
		}
	}
}
