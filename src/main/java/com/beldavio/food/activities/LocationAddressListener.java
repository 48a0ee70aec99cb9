/*
 * Callback for a resolved location address. The address string is stored in
 * LocationHelper.lastMessage, shown on ShakeActivity and announced with an ACTION_LOCATION_CHANGED
 * broadcast. On error the activity is only marked as having no location, with no broadcast and
 * lastMessage left unchanged.
 */
package com.beldavio.food.activities;

import android.content.Intent;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.location.LocationHelper;

final class LocationAddressListener extends ListenerAdapter {
	
	private ShakeActivity activity;
	
	LocationAddressListener(ShakeActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onItem(Object item) {
		LocationHelper.lastMessage = (String) item;
		ShakeActivity.updateLocationState(this.activity, true, (String) item);
		Intent intent = new Intent("ACTION_LOCATION_CHANGED");
		this.activity.sendBroadcast(intent);
	}
	
	@Override
	public final void onError() {
		ShakeActivity.updateLocationState(this.activity, false, null);
	}
	
}
