/*
 * Sends a piece of text through sendAdvice in the background and reports whether the API accepted
 * it.
 */
package com.beldavio.food.task;

import android.content.Context;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.net.ShakeApi;

public final class SendAdviceTask extends CallbackAsyncTask {
    private ShakeApi repository;
    private Context context;

    public SendAdviceTask(Context c, ListenerAdapter l) {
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
            String text = (String) args[0];

            // The API's boolean is the task outcome, so a false reply and an exception both reach
            // onError. result is never set, so onItem receives null on success.
            b = repository.sendAdvice(text);
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

}
