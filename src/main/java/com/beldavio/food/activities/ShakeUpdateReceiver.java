package com.beldavio.food.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldavio.food.model.ShakerInfo;

final class ShakeUpdateReceiver extends BroadcastReceiver {
	private ShakeActivity activity;

	ShakeUpdateReceiver(ShakeActivity paramShakeActivity) {
		this(paramShakeActivity, (byte) 0);
	}

	private ShakeUpdateReceiver(ShakeActivity paramShakeActivity,
			byte paramByte) {
		this.activity = paramShakeActivity;
	}

	public final void onReceive(Context paramContext, Intent paramIntent) {
		try {
			// A null action throws here, and the catch below swallows it.
			if (paramIntent.getAction().equals("ACTION_UPDATE_SHAKERS")) {
				ShakerInfo localShakerInfo = (ShakerInfo) paramIntent
						.getSerializableExtra("EXTRA_SHAKERS");
				// An intent without the shakers extra is ignored.
				if (localShakerInfo != null)
					ShakeActivity.showShakers(this.activity, localShakerInfo);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
