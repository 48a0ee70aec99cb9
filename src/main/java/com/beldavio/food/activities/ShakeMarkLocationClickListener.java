/*
 * Turns off shakeEnabled and opens the location screen at the shake screen's current location,
 * reached through the owning LocationMarkedClickListener; the pressed button is not checked.
 */
package com.beldavio.food.activities;

import android.content.DialogInterface;

import com.beldavio.food.utils.Navigator;

final class ShakeMarkLocationClickListener implements DialogInterface.OnClickListener {
    private LocationMarkedClickListener owner;

    ShakeMarkLocationClickListener(LocationMarkedClickListener act) {
        owner = act;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ShakeActivity.shakeEnabled = false;
		Navigator.openLocation(owner.shakeActivity, owner.shakeActivity.location);
    }
}
