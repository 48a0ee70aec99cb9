/*
 * Receives location broadcasts for the activity it was built with and passes each non-null
 * location on. A ShakeActivity gets it as a marked-source location update, and a SettingsActivity
 * uses it to fetch city information. The caller builds the receiver with that activity and then
 * calls registerAction with the action to listen for.
 */
package com.beldavio.food.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;

import com.beldavio.food.activities.SettingsActivity;
import com.beldavio.food.activities.ShakeActivity;
import com.beldavio.food.location.LocationHelper;

public class BroadcastReceiverHelper extends BroadcastReceiver {

	public static String locationAction = "ACTION_LOCATION_CHANGED";
	/**
	 * Points at this same instance; registerAction registers it.
	 */
	private BroadcastReceiverHelper receiver;
	private Context context = null;

	public BroadcastReceiverHelper(Context context) {
		this.context = context;
		this.receiver = this;
	}

	public final void registerAction(String action) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(action);
		// Each call registers the receiver again with a new filter holding only the given action.
		context.registerReceiver(receiver, intentFilter);
	}

	/**
	 * Acts on the activity it was built with (the field context), not on the context the broadcast
	 * arrives with, which need not be that activity.
	 */
	@Override
	public void onReceive(Context receivingContext, Intent intent) {
		// Broadcasts with any other action are ignored.
		if (intent.getAction().equals(locationAction)) {
			Location loc = intent
					.getParcelableExtra("EXTRA_PARCLE_LOCATION");
			if (loc != null) {
				// Any other kind of activity gets nothing, even for a valid location.
				if (context instanceof ShakeActivity) {
					ShakeActivity activity = (ShakeActivity) context;
					activity.onLocationUpdate(loc,
							LocationHelper.SOURCE_MARKED);
				} else if (context instanceof SettingsActivity) {

					SettingsActivity activity = (SettingsActivity) context;
					activity.fetchCityInfo(loc);
				}
			}
		}
	}
}
