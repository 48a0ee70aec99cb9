/*
 * Loads footprints for a key through ShakeApi.getVendorFootprints and keeps the return value, null
 * included, in the inherited result field for the constructor's listener.
 */
package com.beldavio.food.task;

import android.content.Context;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.net.ShakeApi;

public final class LoadVendorFootprintsTask extends CallbackAsyncTask {
    private ShakeApi repository;
    private Context context;

    public LoadVendorFootprintsTask(Context c, ListenerAdapter l) {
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
            String key = args[0].toString();
            // The second argument is always 0. args[0] only needs a toString, and a missing
            // argument throws and reports failure.
            result = repository.getVendorFootprints(key, 0);
            // Success means only that no exception was thrown. An empty or null reply still
            // returns true, and an exception leaves result unassigned.
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

}
