package com.beldavio.food.activities;

import android.content.DialogInterface;

import com.beldavio.food.LeheApplication;

final class SettingsChoiceDialogListener implements DialogInterface.OnClickListener {
	private SettingsActivity activity;

	SettingsChoiceDialogListener(SettingsActivity paramSettingsActivity) {
		this.activity = paramSettingsActivity;
	}

	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		// which is at least 0 only for a list item. Buttons send negative values, which close the
		// dialog without saving.
		if (paramInt >= 0) {
			LeheApplication.userPrefs.setRadiusIndex(paramInt);
			this.activity.refreshValues();
		}
		paramDialogInterface.dismiss();
	}
}
