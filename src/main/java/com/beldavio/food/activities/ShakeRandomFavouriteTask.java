/*
 * Picks a random favourite vendor and opens it, or toasts not_found_shaking when none can be
 * picked. In either case it then closes the loading dialog and re-enables the shake sensor.
 */
package com.beldavio.food.activities;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.model.Vendor;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.Navigator;
import com.beldavio.foods.R;

final class ShakeRandomFavouriteTask implements Runnable {
    private ShakeActivity shakeActivity;

    ShakeRandomFavouriteTask(ShakeActivity activity) {
        shakeActivity = activity;
    }

    @Override
    public final void run() {
        Vendor vendor;
        try {
            // An empty favourites list or any lookup failure lands in the catch with vendor null,
            // which becomes the not-found toast below.
            int index = CommonUtils.randomValue(LeheApplication.vendorFavourites.size());
            vendor = (Vendor) LeheApplication.vendorFavourites.get(index);
        } catch (Exception e) {
            e.printStackTrace();
            vendor = null;
        }
        try {
            if (vendor == null)
                CommonUtils.showShortToast(shakeActivity, R.string.not_found_shaking);
            else {
                Navigator.openShakeVendor(shakeActivity, vendor, 1, -1);
                ShakeActivity.shakeEnabled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These calls sit outside both try blocks, so the dialog closes and the sensor resumes
        // even after a failure.
        CommonUtils.dismissLoadingDialog();
        shakeActivity.enableSensor();
    }
}
