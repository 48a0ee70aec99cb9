/*
 * Handles a successful favourite deletion on the vendor screen. It toasts success and switches the
 * favourite icon back to ico_collect_n. It then removes the vendor from the in-memory favourites
 * at the given index and from the stored vendor_favourite list.
 */
package com.beldavio.food.activities;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.VendorStore;
import com.beldavio.foods.R;

final class DeleteFavouriteCallback extends ListenerAdapter {
    private ShakeVendorActivity shakeVendorActivity;
    private int favouriteIndex;

    DeleteFavouriteCallback(ShakeVendorActivity activity, int index) {
        shakeVendorActivity = activity;
        favouriteIndex = index;
    }

    @Override
    public final void onItem(Object o) {
        try {
            CommonUtils.showShortToast(shakeVendorActivity, R.string.delete_succeed);
            shakeVendorActivity.favouriteView.setBackgroundDrawable(shakeVendorActivity.getResources().getDrawable(
                    R.drawable.ico_collect_n));
            // Removal is by position, so favouriteIndex must still refer to this vendor when the
            // callback fires.
            LeheApplication.vendorFavourites.remove(favouriteIndex);
            VendorStore.deleteVendor(shakeVendorActivity, shakeVendorActivity.vendor, "vendor_favourite");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
