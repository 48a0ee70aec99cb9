package com.beldavio.food.activities;

import android.content.DialogInterface;

import com.beldavio.food.LeheApplication;

final class SettingsConfirmDialogListener implements
		DialogInterface.OnClickListener {
	private boolean[] checked;
	private SettingsActivity activity;

	SettingsConfirmDialogListener(SettingsActivity activity,
			boolean[] checked) {
		this.activity = activity;
		this.checked = checked;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		// Only confirming saves the array as it stands at that moment; any
		// other button saves nothing.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			LeheApplication.userPrefs.setSelectedCates(this.checked);
			this.activity.refreshValues();
		}
	}
}
