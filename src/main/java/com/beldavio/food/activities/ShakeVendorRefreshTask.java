/*
 * Redraws the vendor screen, closes the loading dialog and resets the shake state in that order;
 * an exception stops the remaining steps and is only printed.
 */
package com.beldavio.food.activities;

import com.beldavio.food.utils.CommonUtils;

final class ShakeVendorRefreshTask implements Runnable {
    private ShakeVendorActivity shakeVendorActivity;

    ShakeVendorRefreshTask(ShakeVendorActivity activity) {
        shakeVendorActivity = activity;
    }

    @Override
    public final void run() {
        try {
            shakeVendorActivity.showVendor();
            CommonUtils.dismissLoadingDialog();
            shakeVendorActivity.resetShake();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
