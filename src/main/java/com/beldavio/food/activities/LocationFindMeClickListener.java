package com.beldavio.food.activities;

import android.view.View;

final class LocationFindMeClickListener implements View.OnClickListener {

	private LocationActivity activity;

	LocationFindMeClickListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The find-me button only re-centres on the current location.
		activity.centerOnCurrentLocation();
	}
}
