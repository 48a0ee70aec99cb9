/*
 * Calls ShakeApi.unfavoriteVendor for one key and takes the API's boolean as the task outcome;
 * result is never set.
 */
package com.beldavio.food.task;

import android.content.Context;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.net.ShakeApi;

public final class RemoveFavouriteTask extends CallbackAsyncTask {
    private ShakeApi repository;
    private Context context;

    public RemoveFavouriteTask(Context c, ListenerAdapter l) {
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

            // args[0] must be a String. Another type, a missing argument or an API exception is
            // caught below and gives false.
            String key = (String)args[0];

            b = repository.unfavoriteVendor(key);
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

}
