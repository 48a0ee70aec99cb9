/*
 * Fetches one vendor's dishes in the background and hands them to the listener through onItem.
 */
package com.beldavio.food.task;

import android.content.Context;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.net.ShakeApi;

public final class LoadDishesTask extends CallbackAsyncTask {
    private ShakeApi repository;
    private Context context;

    public LoadDishesTask(Context c, ListenerAdapter l) {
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

            // toString accepts any argument type, so an Integer id 42 becomes "42"; a missing
            // argument throws, and the run is reported as an error.
            String vendorId = args[0].toString();

            result = repository.getVendorDishes(vendorId);
            // Success is set whenever getVendorDishes returns, even if it returns null.
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

}
