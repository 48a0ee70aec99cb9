/*
 * Dialog button listener that hides the soft keyboard for the activity before dismissing the
 * dialog, so the keyboard does not stay open afterwards.
 */
package com.beldavio.food.utils;

import android.app.Activity;
import android.content.DialogInterface;

final class HideKeyboardClickListener implements DialogInterface.OnClickListener {

	private InputDialogs contacts;
	private Activity activity;

	HideKeyboardClickListener(InputDialogs contacts, Activity activity) {
		this.contacts = contacts;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CommonUtils.hideKeyboard(activity);
		dialog.dismiss();
	}

}
