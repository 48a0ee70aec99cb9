/*
 * Receiver that turns an ACTION_UPDATE_APP broadcast into an update dialog on SettingsActivity.
 * The download URL, message, version name and version code come from intent extras. The dialog's
 * buttons pass them to SettingsDownloadClickListener and SettingsSkipVersionListener. After
 * showing the dialog it unregisters the activity's versionReceiver and clears that field.
 */
package com.beldavio.food.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldavio.foods.R;

final class SettingsUpdateAppReceiver extends BroadcastReceiver {
	
	private SettingsActivity activity;
	
	SettingsUpdateAppReceiver(SettingsActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("ACTION_UPDATE_APP")) {
			final String downloadUrl=intent.getStringExtra("DOWNLOAD_URL");
			final String updateMsg=intent.getStringExtra("DOWNLOAD_MSG");
			final String updateVersionName=intent.getStringExtra("DOWNLOAD_VERSIONNAME");
			// A missing version code extra reads as 0.
			final int updateVersionCode=intent.getIntExtra("DOWNLOAD_VERSIONCODE", 0);
			// Negative only closes; positive downloads downloadUrl; neutral passes the version
			// code to SettingsSkipVersionListener.
			new AlertDialog.Builder(this.activity)
			.setTitle(this.activity.getResources().getString(R.string.download, updateVersionName))
			.setMessage(updateMsg)
			.setIcon(android.R.drawable.ic_dialog_info)
			.setNegativeButton(R.string.msg_negative, null)
			.setPositiveButton(R.string.msg_positive, new SettingsDownloadClickListener(this.activity, downloadUrl))
			.setNeutralButton(R.string.msg_nomore, new SettingsSkipVersionListener(this.activity, updateVersionCode))
			.show();
			// The null check and reset mean a later update broadcast does not unregister the same
			// receiver twice, which would throw.
			if(this.activity.versionReceiver != null) {
				this.activity.unregisterReceiver(this.activity.versionReceiver);
				this.activity.versionReceiver = null;
			}
		}
	}
	
}
