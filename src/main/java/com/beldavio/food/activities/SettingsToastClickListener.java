package com.beldavio.food.activities;

import android.content.DialogInterface;

import com.beldavio.food.utils.CommonUtils;

final class SettingsToastClickListener implements DialogInterface.OnClickListener {
    private SettingsActivity activity;
    private int toastResId;

    SettingsToastClickListener(SettingsActivity activity, int toastResId) {
        this.activity = activity;
        this.toastResId = toastResId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Stores the value given as toastResId through saveVersionCode. This happens for whichever
        // button was pressed.
        CommonUtils.saveVersionCode(this.activity.getApplicationContext(), toastResId);
    }
}
