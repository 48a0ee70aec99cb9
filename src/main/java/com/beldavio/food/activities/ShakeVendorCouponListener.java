/*
 * Reports a coupon send from ShakeVendorActivity. Success shows a toast and logs the coupon
 * through logCoupon; failure only shows a toast. The returned value is never read.
 */
package com.beldavio.food.activities;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

final class ShakeVendorCouponListener extends ListenerAdapter {
    private ShakeVendorActivity activity;

    ShakeVendorCouponListener(ShakeVendorActivity act) {
        activity = act;
    }

    @Override
    public final void onItem(Object retValue) {   
        CommonUtils.showShortToast(activity, R.string.coupon_send_succeed);
        ShakeVendorActivity.logCoupon(activity);
    }

    @Override
    public final void onError() {
        CommonUtils.showShortToast(activity, R.string.coupon_send_failed);
    }
}
