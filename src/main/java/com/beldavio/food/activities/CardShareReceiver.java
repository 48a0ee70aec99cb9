/*
 * Asks the owning CardActivity to send its card when an ACTION_BIND_SUCCEED_SHARE_CARD broadcast
 * arrives; other actions are ignored.
 */
package com.beldavio.food.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CardShareReceiver extends BroadcastReceiver {
    private CardActivity activity;

    CardShareReceiver(CardActivity act) {
        activity = act;
    }

	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
            // A null action makes equals throw. The catch logs that, along with any failure from
            // sendCard.
            if (intent.getAction().equals("ACTION_BIND_SUCCEED_SHARE_CARD")) {
                activity.sendCard();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
