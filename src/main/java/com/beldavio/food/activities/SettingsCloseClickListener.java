/*
 * Close button handler for the settings screen: a tap finishes the activity.
 */
package com.beldavio.food.activities;

import android.view.View;

final class SettingsCloseClickListener implements View.OnClickListener {
	private SettingsActivity activity;

	SettingsCloseClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.finish();
	}
}
