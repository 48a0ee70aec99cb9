/*
 * Takes the local photo path stored in LeheApplication.imageLocalUrl and turns it into a square
 * thumbnail. The thumbnail is photoSize by photoSize with a 5 dp right margin and goes into the
 * vendor screen's photo strip. A matching Photo is recorded in loadedPhotos. Both the view and the
 * Photo are inserted at index 0, so the strip and the list keep the same order.
 */
package com.beldavio.food.activities;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.model.Photo;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

/**
 * Adds the photo whose path is held in LeheApplication.imageLocalUrl as the first thumbnail in the
 * photo strip.
 */
final class AddPhotoThumbnailTask implements Runnable {
    final ShakeVendorActivity shakeVendorActivity;

    AddPhotoThumbnailTask(ShakeVendorActivity activity) {
        shakeVendorActivity = activity;
    }

    @Override
    public final void run() {
        try {
            String photoPath = LeheApplication.imageLocalUrl;
            ImageView view = new ImageView(shakeVendorActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(shakeVendorActivity.photoSize, shakeVendorActivity.photoSize);
            params.setMargins(0, 0, CommonUtils.dpToPx(shakeVendorActivity, 5.0F), 0);
            view.setLayoutParams(params);
            shakeVendorActivity.imageLoader.display(photoPath, R.drawable.bg_photo, view, 5, 0);
            shakeVendorActivity.photoLayout.addView(view, 0);
            Photo photo = new Photo();
            // The view's hash code serves as the Photo id, which ties the list entry to the
            // thumbnail that shows it.
            photo.setId(String.valueOf(view.hashCode()));
            photo.setPhotoUrl(photoPath);
            shakeVendorActivity.loadedPhotos.add(0, photo);
            view.setOnClickListener(new AddedPhotoClickListener(this, photo));
            // Clearing the shared path means a later run reads null instead of adding the same
            // photo again.
            LeheApplication.imageLocalUrl = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
