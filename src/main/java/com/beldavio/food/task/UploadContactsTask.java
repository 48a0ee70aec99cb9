/*
 * Uploads a contacts string together with its md5 value in the background and passes the reply to
 * the listener.
 */
package com.beldavio.food.task;

import android.content.Context;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.net.ShakeApi;

public final class UploadContactsTask extends CallbackAsyncTask {
    private ShakeApi repository;
    private Context context;

    public UploadContactsTask(Context c, ListenerAdapter l) {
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
            // Both arguments must be Strings in this order, md5 first and contacts second. A wrong
            // type or a missing second argument throws, and the run is reported through onError.
            String md5 = (String) args[0];
            String contacts = (String) args[1];

            result = repository.uploadContacts(md5, contacts);

            // Success is set whenever uploadContacts returns, even when it returns null.
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

}
