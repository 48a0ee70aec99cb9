package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.model.Photo;

/**
 * Opens the Photo it was created with in the photo viewer of the vendor screen.
 */
final class VendorPhotoClickListener implements View.OnClickListener {
    private ShakeVendorActivity shakeVendorActivity;
    private Photo photo;

    VendorPhotoClickListener(ShakeVendorActivity activity, Photo photo) {
        shakeVendorActivity = activity;
        this.photo = photo;
    }

    @Override
    public final void onClick(View view) {
        ShakeVendorActivity.openPhoto(shakeVendorActivity, photo);
    }
}
