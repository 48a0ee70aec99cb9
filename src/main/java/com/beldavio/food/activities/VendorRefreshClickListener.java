/*
 * Treats a click as a shake by calling triggerShake on the vendor screen's shake sensor, so a
 * refresh follows the same path as shaking.
 */
package com.beldavio.food.activities;

import android.view.View;

final class VendorRefreshClickListener implements View.OnClickListener {
    private ShakeVendorActivity shakeVendorActivity;

    VendorRefreshClickListener(ShakeVendorActivity activity) {
        shakeVendorActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        shakeVendorActivity.shakeSensor.triggerShake();
    }
}
