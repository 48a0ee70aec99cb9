/*
 * Fetches the shake user through ShakeApi.getShakeUser, taking no arguments, and keeps the return
 * value in the inherited result field for the constructor's listener.
 */
package com.beldavio.food.task;

import android.content.Context;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.net.ShakeApi;

public final class LoadShakeUserTask extends CallbackAsyncTask {
    private ShakeApi repository;
    private Context context;

    public LoadShakeUserTask(Context c, ListenerAdapter l) {
        super(l);
        this.context = c;
    }

    @Override
    protected final Boolean doInBackground(Object... args) {
        boolean b = false;

        try {
            // Any exception from getInstance or getShakeUser is printed and becomes false, and
            // result is then not assigned.
            if (repository == null) {
                repository = ShakeApi.getInstance(context);
            }

            // Takes no args. True whenever getShakeUser does not throw, so onItem may receive a
            // null user.
            result = repository.getShakeUser();
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

}
