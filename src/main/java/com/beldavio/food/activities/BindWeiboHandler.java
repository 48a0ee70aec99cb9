/*
 * Shows or hides the activity's loading dialog in response to messages: what 0 shows it and keeps
 * a reference to it, and what 1 dismisses it.
 */
package com.beldavio.food.activities;

import android.os.Handler;
import android.os.Message;

import com.beldavio.food.utils.CommonUtils;

final class BindWeiboHandler extends Handler {

	private BindWeiboActivity activity;

	BindWeiboHandler(BindWeiboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages handled on an interrupted thread change nothing, and any other what value is
		// ignored.
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			case 0:
				activity.progressDialog = CommonUtils.showLoadingDialogAndReturn(activity);
				break;
			case 1:
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				break;
			}
		}
		super.handleMessage(msg);
	}
}
