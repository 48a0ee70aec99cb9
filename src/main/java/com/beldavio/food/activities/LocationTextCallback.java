/*
 * Mirrors a location-name lookup in the settings location view: a fetching message at start, the
 * returned string on success, and empty text on error.
 */
package com.beldavio.food.activities;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.foods.R;

final class LocationTextCallback extends ListenerAdapter {

	private SettingsActivity activity;

	LocationTextCallback(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.locationView.setText(R.string.location_fetching_name);
	}

	@Override
	public void onItem(Object item) {
		activity.locationView.setText((String) item);
	}

	@Override
	public void onError() {
		activity.locationView.setText("");
	}
}
