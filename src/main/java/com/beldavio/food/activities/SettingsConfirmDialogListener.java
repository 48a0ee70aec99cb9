package com.beldavio.food.activities;

import android.content.DialogInterface;

import com.beldavio.food.LeheApplication;

final class SettingsConfirmDialogListener implements
		DialogInterface.OnClickListener {
	private boolean[] checked;
	private SettingsActivity activity;

	SettingsConfirmDialogListener(SettingsActivity paramSettingsActivity,
			boolean[] paramArrayOfBoolean) {
		this.activity = paramSettingsActivity;
		this.checked = paramArrayOfBoolean;
	}

	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		// -1 is BUTTON_POSITIVE. Only confirming saves the array as it stands at that moment; any
		// other button saves nothing.
		if (paramInt == -1) {
			LeheApplication.userPrefs.setSelectedCates(this.checked);
			this.activity.refreshValues();
		}
	}
}
