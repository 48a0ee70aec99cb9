/*
 * Click listener that starts navigation to settings from the shake activity it was built with,
 * whichever view was clicked.
 */
package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.utils.Navigator;

final class ShakeSettingsClickListener implements View.OnClickListener {
    private ShakeActivity shakeActivity;

    ShakeSettingsClickListener(ShakeActivity activity) {
        shakeActivity = activity;
    }

    /**
     * Opens the settings screen from the shake screen.
     */
    @Override
    public final void onClick(View view) {
        Navigator.openSettings(shakeActivity);
    }
}
