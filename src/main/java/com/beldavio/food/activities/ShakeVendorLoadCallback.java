/*
 * Receives one page of vendor photos. It marks photoLoading while a request runs and adds the
 * returned photos to the screen. It decides from the page size whether paging continues; on error
 * it clears the flag and calls addPhotos with null.
 */
package com.beldavio.food.activities;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

import java.util.ArrayList;

final class ShakeVendorLoadCallback extends ListenerAdapter {
    private ShakeVendorActivity shakeVendorActivity;

    ShakeVendorLoadCallback(ShakeVendorActivity activity) {
        super();
        shakeVendorActivity = activity;
    }

    @Override
    public final void onStart() {
        // Only requests after the first page show the loading toast.
        if (shakeVendorActivity.photoOffset > 0)
            CommonUtils.showShortToast(shakeVendorActivity, R.string.loading_image);
        shakeVendorActivity.photoLoading = true;
    }

    @Override
    public final void onItem(Object o) {
        ArrayList list = (ArrayList) o;
        ShakeVendorActivity.addPhotos(shakeVendorActivity, list);
        // A full page means more photos may be available
        if (list != null && list.size() >= 50) {
            shakeVendorActivity.photoOffset++;
            shakeVendorActivity.hasMorePhotos = true;
        } else
            shakeVendorActivity.hasMorePhotos = false;
        shakeVendorActivity.photoLoading = false;
    }

    @Override
    public final void onError() {
        shakeVendorActivity.photoLoading = false;
        ShakeVendorActivity.addPhotos(shakeVendorActivity, null);
    }
}
