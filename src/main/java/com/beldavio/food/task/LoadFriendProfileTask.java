/*
 * Loads one friend's profile by uuid in the background. It starts without a listener, so one must
 * be set through setListener to receive the profile.
 */
package com.beldavio.food.task;

import android.content.Context;

import com.beldavio.food.net.ShakeApi;

public final class LoadFriendProfileTask extends CallbackAsyncTask {
    private ShakeApi repository;
    private Context context;

    public LoadFriendProfileTask(Context c) {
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

            String friendUuid = (String)args[0];
            result = repository.getShakeProfile(friendUuid);
            // Unlike most tasks here, a null profile counts as failure, so listeners see onError
            // instead of onItem(null).
            b = result != null;
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }


}
