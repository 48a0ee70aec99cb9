package com.beldavio.food.activities;

import android.view.View;

/**
 * Click listener that closes the vendor screen by finishing its ShakeVendorActivity.
 */
final class VendorCloseClickListener implements View.OnClickListener {
    private ShakeVendorActivity shakeVendorActivity;

    VendorCloseClickListener(ShakeVendorActivity activity) {
        shakeVendorActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        shakeVendorActivity.finish();
    }
}
