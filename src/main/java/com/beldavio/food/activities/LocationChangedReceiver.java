/*
 * Updates the settings screen's location text when a location-changed broadcast arrives, using the
 * last message stored by LocationHelper; an empty message leaves the text untouched.
 */
package com.beldavio.food.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.beldavio.food.location.LocationHelper;

final class LocationChangedReceiver extends BroadcastReceiver {

	private SettingsActivity activity;

	LocationChangedReceiver(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception here is only printed, and the broadcast is otherwise ignored.
		try {
			if (intent.getAction().equals("ACTION_LOCATION_CHANGED") && !TextUtils.isEmpty(LocationHelper.lastMessage)) {
				activity.locationView.setText(LocationHelper.lastMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
