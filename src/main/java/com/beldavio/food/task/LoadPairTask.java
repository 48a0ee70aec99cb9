package com.beldavio.food.task;

import android.content.Context;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.net.ShakeApi;

public final class LoadPairTask extends CallbackAsyncTask {
    private ShakeApi repository;
    private Context context;

    public LoadPairTask(Context c, ListenerAdapter l) {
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
            // Both args must be Strings, since the casts throw otherwise. True whenever
            // uploadContacts does not throw, even if it returns null.
            String sessionId = (String) args[0];
            String fname = (String) args[1];

            result = repository.uploadContacts(sessionId, fname);

            b = true;
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

}
