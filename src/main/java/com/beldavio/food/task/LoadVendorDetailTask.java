/*
 * Loads a vendor's details by id through ShakeApi.getVendorDetail and keeps the return value in
 * the inherited result field for the listener given to the constructor.
 */
package com.beldavio.food.task;

import android.content.Context;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.net.ShakeApi;

public final class LoadVendorDetailTask extends CallbackAsyncTask {
    private ShakeApi repository;
    private Context context;

    public LoadVendorDetailTask(Context c, ListenerAdapter l) {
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
            // A missing args[0] throws ArrayIndexOutOfBoundsException and a null one
            // NullPointerException. Both are caught below and give false before any request.
            String vendorId = args[0].toString();
            // toString accepts a non-String id. True even if getVendorDetail returns null, so
            // onItem may receive null.
            result = repository.getVendorDetail(vendorId);
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

}
