/*
 * Loads the favourite vendors list in the background; it reads no arguments.
 */
package com.beldavio.food.task;

import android.content.Context;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.net.ShakeApi;

import java.util.ArrayList;

public final class LoadFavouritesTask extends CallbackAsyncTask {
    private ShakeApi repository;
    private Context context;

    public LoadFavouritesTask(Context c, ListenerAdapter l) {
        super(l);
        this.context = c;
    }

    @Override
    protected final Boolean doInBackground(Object... args) {
        boolean b = false;
        ArrayList list = null;
        try {
            if (repository == null) {
                repository = ShakeApi.getInstance(context);
            }
            // The inner catch swallows failures of the fetch itself, so a network error still
            // yields true with a null list. Listeners then get onItem(null) rather than onError.
            try {
                list = repository.getFavoriteVendors();
            } catch (Exception e) {
                e.printStackTrace();
                list = null;
            }
            result = list;
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

}
