/*
 * Submits a list of phone entries to the shake call in the background and gives the reply to the
 * listener.
 */
package com.beldavio.food.task;

import android.content.Context;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.net.ShakeApi;

import java.util.ArrayList;

public final class ShakeTask extends CallbackAsyncTask {
    private ShakeApi repository;
    private Context context;

    public ShakeTask(Context c, ListenerAdapter l) {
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
            // The first argument must be an ArrayList; any other type throws ClassCastException,
            // which the catch below treats as failure.
            ArrayList phones = (ArrayList)args[0];
            result = repository.shake(phones);
            // Set once shake returns, so a null reply still leads to onItem(null).
            b =  true;
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

}
