/*
 * Registers one phone number through ShakeApi.addShakeUser in the background, returning the API's
 * boolean as the outcome and leaving result unset.
 */
package com.beldavio.food.task;

import android.content.Context;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.net.ShakeApi;

public final class AddShakeUserTask extends CallbackAsyncTask {
    private ShakeApi repository;
    private Context context;

    public AddShakeUserTask(Context c, ListenerAdapter l) {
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

            String phone = (String)args[0];

            // The second argument is always the empty string. args[0] must be a String, or the
            // cast throws and the task returns false.
            b = repository.addShakeUser(phone, "");
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }


}
