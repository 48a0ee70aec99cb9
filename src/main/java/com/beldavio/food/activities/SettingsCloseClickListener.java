package com.beldavio.food.activities;

import android.view.View;

final class SettingsCloseClickListener implements View.OnClickListener {
	private SettingsActivity activity;

	SettingsCloseClickListener(SettingsActivity paramSettingsActivity) {
		this.activity = paramSettingsActivity;
	}

	public final void onClick(View paramView) {
		// Leaves settings; each change has already been saved by its own listener.
		this.activity.finish();
	}
}
