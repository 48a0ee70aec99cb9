/*
 * Lets a click stand in for a physical shake by calling triggerShake on the shake screen's sensor
 * helper.
 */
package com.beldavio.food.activities;

import android.view.View;

final class ShakeStartClickListener implements View.OnClickListener {
    private ShakeActivity shakeActivity;

    ShakeStartClickListener(ShakeActivity activity) {
        shakeActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        shakeActivity.sensorHelper.triggerShake();
    }
}
