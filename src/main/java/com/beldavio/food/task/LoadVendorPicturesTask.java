/*
 * Loads a vendor's pictures from a given position in the background and delivers them to the
 * listener.
 */
package com.beldavio.food.task;

import android.content.Context;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.net.ShakeApi;

public final class LoadVendorPicturesTask extends CallbackAsyncTask {
    private ShakeApi repository;
    private Context context;

    public LoadVendorPicturesTask(Context c, ListenerAdapter l) {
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
            // args[0] is the vendor id and args[1] the position; both are read through toString.
            String vendorId = args[0].toString();
            // Integer.parseInt turns "10" into 10. Text such as "ten", or a missing second
            // argument, throws, and the listener gets onError.
            int pos = Integer.parseInt(args[1].toString());
            result = repository.getVendorPictures(vendorId, pos);
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }

        return b;
    }

}
