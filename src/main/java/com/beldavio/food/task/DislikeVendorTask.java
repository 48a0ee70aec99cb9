/*
 * Sends a dislike for a vendor, with a remark, through ShakeApi.dislikeVendor, using the API's
 * boolean as the task outcome; result stays unset.
 */
package com.beldavio.food.task;

import android.content.Context;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.net.ShakeApi;

public final class DislikeVendorTask extends CallbackAsyncTask {
    private ShakeApi repository;
    private Context context;

    public DislikeVendorTask(Context c, ListenerAdapter l) {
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
            // Both args[0] and args[1] must be Strings. A missing argument or another type throws,
            // is caught below and yields false with no request.
            String vendorId = (String)args[0];
            String remark = (String)args[1];

            b = repository.dislikeVendor(vendorId, remark);
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

}
