/*
 * Dialog button listener that saves the version code it was built with, through the shake
 * activity's application context.
 */
package com.beldavio.food.activities;

import android.content.DialogInterface;

import com.beldavio.food.utils.CommonUtils;

final class ShakeSkipVersionListener implements DialogInterface.OnClickListener {
	
	private ShakeActivity activity;
	
	/**
	 * Fixed at construction, so repeated clicks save the same value.
	 */
	private int versionCode;
	
	ShakeSkipVersionListener(ShakeActivity activity, int versionCode) {
		this.activity = activity;
		this.versionCode = versionCode;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Stores versionCode through saveVersionCode; which button was pressed is ignored.
		CommonUtils.saveVersionCode(this.activity.getApplicationContext(), this.versionCode);
	}
	
}
