/*
 * Single-choice dialog handler that saves the picked index as the order setting and refreshes the
 * settings screen.
 */
package com.beldavio.food.activities;

import android.content.DialogInterface;

import com.beldavio.food.LeheApplication;

final class SettingsOptionDialogListener implements
		DialogInterface.OnClickListener {
	private SettingsActivity activity;

	SettingsOptionDialogListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		// Negative values of which save nothing; the dialog is dismissed either way.
		if (which >= 0) {
			LeheApplication.userPrefs.setOrderIndex(which);
			this.activity.refreshValues();
		}
		dialog.dismiss();
	}
}
