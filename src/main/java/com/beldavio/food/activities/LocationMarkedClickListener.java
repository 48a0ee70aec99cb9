package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.utils.InputDialogs;
import com.beldavio.foods.R;

final class LocationMarkedClickListener implements View.OnClickListener {
    final ShakeActivity shakeActivity;

    LocationMarkedClickListener(ShakeActivity activity) {
        shakeActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Shows a tip dialog whose button is handled by ShakeMarkLocationClickListener, which receives
        // this listener.
        InputDialogs.showMessageDialog(shakeActivity, new ShakeMarkLocationClickListener(this), R.string.sweet_tip,
                R.string.location_marked_tip);
    }
}
