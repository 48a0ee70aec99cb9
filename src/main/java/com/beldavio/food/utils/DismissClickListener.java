/*
 * Dialog button listener that only dismisses the dialog it was clicked in, whichever button it
 * was.
 */
package com.beldavio.food.utils;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	private InputDialogs contacts;

	DismissClickListener(InputDialogs contacts) {
		this.contacts = contacts;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
