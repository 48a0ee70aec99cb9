package com.beldavio.food.activities;

import android.content.DialogInterface;

import com.beldavio.food.utils.CommonUtils;

final class SettingsSkipVersionListener implements DialogInterface.OnClickListener {
    private SettingsActivity activity;
    private int versionCode;

    SettingsSkipVersionListener(SettingsActivity activity, int versionCode) {
        this.activity = activity;
        this.versionCode = versionCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Stores the value given as versionCode through saveVersionCode. This happens for whichever
        // button was pressed.
        CommonUtils.saveVersionCode(this.activity.getApplicationContext(), versionCode);
    }
}
