package com.beldavio.food.activities;

import android.view.View;

final class LocationHideListener implements View.OnClickListener {

	private LocationActivity activity;

	LocationHideListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Hides the popup and drops the selection while the screen stays open.
		activity.popupView.setVisibility(View.GONE);
		activity.clearSelection();
	}
}
