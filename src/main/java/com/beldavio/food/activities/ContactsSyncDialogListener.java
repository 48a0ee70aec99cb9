package com.beldavio.food.activities;

import android.content.DialogInterface;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.utils.DateUtil;

final class ContactsSyncDialogListener implements DialogInterface.OnClickListener {
	private ContactsActivity activity;

	ContactsSyncDialogListener(ContactsActivity paramContactsActivity) {
		this.activity = paramContactsActivity;
	}

	/**
	 * Any button records the current time, so the prompt time is updated whether the user accepts
	 * or declines.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		LeheApplication.userPrefs.setBindLaterTime(DateUtil.currentDateTime());
	}
}
