/*
 * On retry, loads more photos in ShakeVendorActivity, but only while more remain and no photo load
 * is already running.
 */
package com.beldavio.food.activities;

import com.beldavio.food.callbacks.RetryListener;

final class ShakeVendorRetryListener implements RetryListener {
    private ShakeVendorActivity activity;

    ShakeVendorRetryListener(ShakeVendorActivity act) {
        activity = act;
    }

    @Override
    public final void onRetry() {
        if (activity.hasMorePhotos && !activity.photoLoading) {
            activity.loadPhotos();
        }
    }
}
