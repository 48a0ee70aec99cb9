/*
 * Restarts location lookup from the shake screen. It clears the loaded state and drops the
 * preferred-selection flag. It then resets the tip and location texts, swaps the refresh button
 * for a progress bar and starts listening again.
 */
package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.location.LocationHelper;
import com.beldavio.foods.R;

final class ShakeRequestLocationClickListener implements View.OnClickListener {
    private ShakeActivity shakeActivity;

    ShakeRequestLocationClickListener(ShakeActivity activity) {
        shakeActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        // While loaded is false, a click does nothing.
        if (shakeActivity.loaded) {
            ShakeActivity.clearLoaded(shakeActivity);
            LocationHelper.preferSelected = false;
            shakeActivity.locationTipView.setVisibility(View.GONE);
            shakeActivity.locationTipView.setText(R.string.location_waiting);
            shakeActivity.locationView.setText(R.string.location_requesting);
            shakeActivity.refreshButton.setVisibility(View.GONE);
            shakeActivity.progressBar.setVisibility(View.VISIBLE);
            shakeActivity.locationHelper.startListening();
        }
    }
}
