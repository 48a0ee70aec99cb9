package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.model.DishCache;

/**
 * Opens the DishCache it was created with in the photo viewer of the vendor screen.
 */
final class VendorPhotoClickListener implements View.OnClickListener {
    private ShakeVendorActivity shakeVendorActivity;
    private DishCache photo;

    VendorPhotoClickListener(ShakeVendorActivity activity, DishCache dishCache) {
        shakeVendorActivity = activity;
        photo = dishCache;
    }

    @Override
    public final void onClick(View view) {
        ShakeVendorActivity.openPhoto(shakeVendorActivity, photo);
    }
}
