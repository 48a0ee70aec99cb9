package com.beldavio.food.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UpdateAppReceiver extends BroadcastReceiver {

	private ShakeActivity activity;

	UpdateAppReceiver(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("ACTION_UPDATE_APP")) {
			String downloadUrl = intent.getStringExtra("DOWNLOAD_URL");
			String downloadMsg = intent.getStringExtra("DOWNLOAD_MSG");
			String downloadVersionName = intent.getStringExtra("DOWNLOAD_VERSIONNAME");
			// The version code is 0 when the extra is missing.
			int downloadVersionCode = intent.getIntExtra("DOWNLOAD_VERSIONCODE", 0);
			activity.showDownloadDialog(downloadUrl, downloadMsg, downloadVersionName, downloadVersionCode);
			// Unregistering after the first update broadcast means only one dialog is shown. The
			// field is cleared so that onDestroy does not unregister it again.
			if (activity.updateAppReceiver != null) {
				activity.unregisterReceiver(activity.updateAppReceiver);
				ShakeActivity.clearUpdateAppReceiver(activity);
			}
		}
	}
}
