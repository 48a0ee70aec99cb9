/*
 * Asks ShakeApi.sendCouponSms to send a coupon to a phone number, returning the API's boolean as
 * the outcome; result is never assigned.
 */
package com.beldavio.food.task;

import android.content.Context;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.net.ShakeApi;

public final class SendCouponSmsTask extends CallbackAsyncTask {
    private ShakeApi repository;
    private Context context;

    public SendCouponSmsTask(Context c, ListenerAdapter l) {
        super(l);
        this.context = c;
    }

    @Override
    protected final Boolean doInBackground(Object... args) {
        boolean b = false;

        try {
            if (repository == null) {
                repository = ShakeApi.getInstance(context);
            }
            // args[0] is the coupon id and args[1] the phone, both Strings. A failed cast or a
            // missing argument is caught below and gives false.
            String couponId = (String)args[0];
            String phone = (String)args[1];

            b = repository.sendCouponSms(couponId, phone);
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return  b;
    }
}
