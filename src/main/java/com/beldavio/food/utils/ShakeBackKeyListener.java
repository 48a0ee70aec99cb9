/*
 * Dialog key listener that, on Back, restores the shake screen behind the dialog before cancelling
 * it. A ShakeVendorActivity is reset and its page loader cancelled, while a ShakeActivity has its
 * sensor re-enabled and its random task cancelled. Every key is consumed.
 */
package com.beldavio.food.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.beldavio.food.activities.ShakeActivity;
import com.beldavio.food.activities.ShakeVendorActivity;

final class ShakeBackKeyListener implements DialogInterface.OnKeyListener {

	private Context context;

	ShakeBackKeyListener(Context context) {
		this.context = context;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		try {
			if (keyCode == KeyEvent.KEYCODE_BACK) {

				// ShakeVendorActivity is checked first, so a context matching both types takes
				// this branch.
				if (context instanceof ShakeVendorActivity) {
					ShakeVendorActivity activity = (ShakeVendorActivity) context;
					activity.resetShake();
					if (activity.pageLoader != null)
						activity.pageLoader.cancel(true);
				} else if (context instanceof ShakeActivity) {
					ShakeActivity activity = (ShakeActivity) context;
					activity.enableSensor();
					if (activity.randomTask != null)
						activity.randomTask.cancel(true);
				}

				dialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}
}
