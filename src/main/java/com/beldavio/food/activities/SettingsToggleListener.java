/*
 * Sound switch handler: the new checked state is saved as the sound setting in userPrefs, and the
 * settings screen then refreshes its sound display.
 */
package com.beldavio.food.activities;

import android.widget.CompoundButton;

import com.beldavio.food.LeheApplication;

final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
	private SettingsActivity activity;

	SettingsToggleListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton button,
			boolean isChecked) {
		LeheApplication.userPrefs.setSoundOn(isChecked);
		this.activity.refreshSound();
	}
}
