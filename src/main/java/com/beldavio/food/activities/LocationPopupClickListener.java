package com.beldavio.food.activities;

import android.view.View;

final class LocationPopupClickListener implements View.OnClickListener {

	private LocationActivity activity;

	LocationPopupClickListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The popup reads "mark as my location": the tap sends the selected point as the marked
		// location (which closes the screen), then hides the popup and drops the selection.
		activity.sendMarkedLocation();
		activity.popupView.setVisibility(View.GONE);
		activity.clearSelection();
	}
}
