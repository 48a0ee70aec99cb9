/*
 * Finishes LocationActivity, closing that screen, on any click of the attached view.
 */
package com.beldavio.food.activities;

import android.view.View;

/** Close button listener. */
final class LocationCloseListener implements View.OnClickListener {

	private LocationActivity activity;

	LocationCloseListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
