/*
 * Looks up a description of a latitude and longitude through ShakeApi.getLocationDesc and stores
 * it in the inherited result field for the listener given to the constructor.
 */
package com.beldavio.food.task;

import android.content.Context;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.net.ShakeApi;

public final class LoadAddressTask extends CallbackAsyncTask {
    private ShakeApi repository;
    private Context context;

    public LoadAddressTask(Context c, ListenerAdapter l) {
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
            // Both args go through toString, so 31.2 and "31.2" work. An unparsable value throws
            // NumberFormatException and reports failure without a request.
            double lat = Double.parseDouble(args[0].toString());
            // The order matters: args[0] is the latitude and args[1] the longitude.
            double lon = Double.parseDouble(args[1].toString());
            // Any return value, null included, counts as success. Only an exception from
            // getInstance, the parsing or getLocationDesc makes the task return false.
            result = repository.getLocationDesc(lat,lon);
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

}
