package com.beldavio.food.activities;

import android.widget.CompoundButton;

import com.beldavio.food.LeheApplication;

final class SettingsShakeSwitchListener implements
		CompoundButton.OnCheckedChangeListener {
	private SettingsActivity activity;

	SettingsShakeSwitchListener(SettingsActivity paramSettingsActivity) {
		this.activity = paramSettingsActivity;
	}

	public final void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
		// After saving, shaking is re-enabled and the shake screen refreshes at once. This
		// requires ShakeActivity.instance to be set.
		LeheApplication.userPrefs.setMainland(paramBoolean);
		ShakeActivity.shakeEnabled = true;
		ShakeActivity.instance.autoRefresh();
		this.activity.refreshMainland();
	}
}
