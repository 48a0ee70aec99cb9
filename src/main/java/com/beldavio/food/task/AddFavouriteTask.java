/*
 * Sends a favourite-vendor request off the main thread and reports the API's boolean reply. The
 * constructor passes no listener, so callers must call setListener before execute to hear the
 * outcome.
 */
package com.beldavio.food.task;

import android.content.Context;

import com.beldavio.food.net.ShakeApi;

public final class AddFavouriteTask extends CallbackAsyncTask {
    private ShakeApi repository;
    private Context context;

    public AddFavouriteTask(Context c) {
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

            String key = (String)args[0];

            // The API's own boolean becomes the task outcome, so a false reply reaches onError
            // just like an exception does. result is never set, so on success onItem receives
            // null.
            b = repository.favoriteVendor(key);
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

}
