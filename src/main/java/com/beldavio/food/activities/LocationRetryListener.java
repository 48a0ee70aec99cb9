package com.beldavio.food.activities;

import android.view.View;

final class LocationRetryListener implements View.OnClickListener {

	private LocationActivity activity;

	LocationRetryListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Retrying only re-centres on the current location.
		activity.centerOnCurrentLocation();
	}
}
