/*
 * Runs checkAuthorize for a user id in the background and passes its reply to the listener as the
 * item.
 */
package com.beldavio.food.task;

import android.content.Context;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.net.ShakeApi;

public final class RemoveItemTask extends CallbackAsyncTask {
    private ShakeApi repository;
    private Context context;

    public RemoveItemTask(Context c, ListenerAdapter l) {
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

            // The cast requires a String. An Integer id throws ClassCastException, which is caught
            // below, and the listener gets onError.
            String userId = (String)args[0];

            result = repository.checkAuthorize(userId);
            // Set to true whenever checkAuthorize returns, whatever its reply.
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

}
