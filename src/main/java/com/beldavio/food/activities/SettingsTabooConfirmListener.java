/*
 * Saves the taste choices from a dialog when its positive button is clicked, then refreshes the
 * settings values on screen.
 */
package com.beldavio.food.activities;

import android.content.DialogInterface;

import com.beldavio.food.LeheApplication;

final class SettingsTabooConfirmListener implements DialogInterface.OnClickListener {
    private SettingsActivity activity;
    /**
     * The array is held by reference, so whatever the dialog has set in it up to the click is what
     * gets saved.
     */
    private boolean[] checkedFlags;

    SettingsTabooConfirmListener(SettingsActivity act, boolean[] flags) {
        activity = act;
        checkedFlags = flags;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE){
            LeheApplication.userPrefs.setSelectedTastes(checkedFlags);
            activity.refreshValues();
        }
    }
}
