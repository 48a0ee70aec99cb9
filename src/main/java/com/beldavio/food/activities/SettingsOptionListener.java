package com.beldavio.food.activities;

import android.content.DialogInterface;

import com.beldavio.food.utils.CommonUtils;

final class SettingsOptionListener implements DialogInterface.OnClickListener {
	
	private ShakeActivity activity;
	
	private int messageId;
	
	SettingsOptionListener(ShakeActivity activity, int messageId) {
		this.activity = activity;
		this.messageId = messageId;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Stores messageId through saveVersionCode; which button was pressed is ignored.
		CommonUtils.saveVersionCode(this.activity.getApplicationContext(), this.messageId);
	}
	
}
