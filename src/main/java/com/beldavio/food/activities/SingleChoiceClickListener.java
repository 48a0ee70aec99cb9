/*
 * Saves the chosen price option and refreshes the settings display.
 */
package com.beldavio.food.activities;

import android.content.DialogInterface;

import com.beldavio.food.LeheApplication;

final class SingleChoiceClickListener implements DialogInterface.OnClickListener {

	private SettingsActivity activity;

	SingleChoiceClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dialog buttons pass negative which values, so only a list item is saved, while every
		// click still dismisses the dialog.
		if (which >= 0) {
			LeheApplication.userPrefs.setPriceIndex(which);
			activity.refreshValues();
		}
		dialog.dismiss();
	}

}
