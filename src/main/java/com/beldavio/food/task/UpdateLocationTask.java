/*
 * Resolves the device's best known location into a city name in the background and stores it in
 * the shared LeheApplication.currentCity field. It starts with no listener and reads no arguments.
 */
package com.beldavio.food.task;

import android.content.Context;
import android.location.Location;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.location.LocationHelper;
import com.beldavio.food.net.ShakeApi;

public final class UpdateLocationTask extends CallbackAsyncTask {
    private ShakeApi repository;
    private Context context;

    public UpdateLocationTask(Context c) {
        super(null);
        this.context = c;
    }

    @Override
    protected final Boolean doInBackground(Object... args) {
        boolean b = false;

        try {
            if (repository == null) {
                repository = ShakeApi.getInstance(context);
            }

            // If getBestLocation returns null, getLatitude throws NullPointerException, which is
            // caught below, and currentCity keeps its previous value.
            Location loc = LocationHelper.getBestLocation();
            LeheApplication.currentCity = repository.getCityName(loc.getLatitude(), loc.getLongitude());
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

}
