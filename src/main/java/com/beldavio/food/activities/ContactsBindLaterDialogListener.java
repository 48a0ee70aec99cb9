/*
 * Dialog button handler: a click on whichever button it is attached to stores
 * DateUtil.currentDateTime() as the bind-later time in LeheApplication.userPrefs.
 */
package com.beldavio.food.activities;

import android.content.DialogInterface;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.utils.DateUtil;

final class ContactsBindLaterDialogListener implements DialogInterface.OnClickListener {
	private ContactsActivity activity;

	ContactsBindLaterDialogListener(ContactsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		LeheApplication.userPrefs.setBindLaterTime(DateUtil.currentDateTime());
	}
}
