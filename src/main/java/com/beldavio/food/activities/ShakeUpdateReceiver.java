/*
 * Receives ACTION_UPDATE_SHAKERS broadcasts and passes the ShakerInfo from EXTRA_SHAKERS to
 * ShakeActivity.showShakers.
 */
package com.beldavio.food.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldavio.food.model.ShakerInfo;

final class ShakeUpdateReceiver extends BroadcastReceiver {
	private ShakeActivity activity;

	ShakeUpdateReceiver(ShakeActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		// Other actions and a missing extra are ignored; a null action or an extra of another type
		// throws, and that is caught and printed.
		try {
			if (intent.getAction().equals("ACTION_UPDATE_SHAKERS")) {
				ShakerInfo info = (ShakerInfo) intent
						.getSerializableExtra("EXTRA_SHAKERS");
				if (info != null)
					ShakeActivity.showShakers(this.activity, info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
