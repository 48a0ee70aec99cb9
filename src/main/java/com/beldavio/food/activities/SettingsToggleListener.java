package com.beldavio.food.activities;

import android.widget.CompoundButton;

import com.beldavio.food.LeheApplication;

final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
	private SettingsActivity activity;

	SettingsToggleListener(SettingsActivity paramSettingsActivity) {
		this.activity = paramSettingsActivity;
	}

	public final void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
		// The preference is saved before the screen refreshes its sound state.
		LeheApplication.userPrefs.setSoundOn(paramBoolean);
		this.activity.refreshSound();
	}
}
