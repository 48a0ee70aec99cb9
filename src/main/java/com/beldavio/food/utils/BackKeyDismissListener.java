/*
 * Dialog key listener that cancels the dialog on Back. It returns true for every key, so no key
 * reaches the dialog's own handling.
 */
package com.beldavio.food.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyDismissListener implements DialogInterface.OnKeyListener {

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				dialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return true;
	}
}
