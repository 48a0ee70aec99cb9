/*
 * Saves the mainland toggle, sets ShakeActivity.shakeEnabled, asks the shared ShakeActivity
 * instance to autoRefresh, and then refreshes the settings row.
 */
package com.beldavio.food.activities;

import android.widget.CompoundButton;

import com.beldavio.food.LeheApplication;

final class SettingsMainlandToggleListener implements
		CompoundButton.OnCheckedChangeListener {
	private SettingsActivity activity;

	SettingsMainlandToggleListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton button,
			boolean isChecked) {
		LeheApplication.userPrefs.setMainland(isChecked);
		ShakeActivity.shakeEnabled = true;
		// ShakeActivity.instance must be non-null whenever this switch can change.
		ShakeActivity.instance.autoRefresh();
		this.activity.refreshMainland();
	}
}
