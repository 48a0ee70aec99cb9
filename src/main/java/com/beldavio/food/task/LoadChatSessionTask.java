/*
 * Fetches chat session data for a friend's phone and an index through ShakeApi.getChatSession,
 * keeping the return value in the inherited result field for the constructor's listener.
 */
package com.beldavio.food.task;

import android.content.Context;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.net.ShakeApi;

public final class LoadChatSessionTask extends CallbackAsyncTask {
    private ShakeApi repository;
    private Context context;

    public LoadChatSessionTask(Context context, ListenerAdapter l) {
        super(l);
        this.context = context;
    }

    @Override
    protected final Boolean doInBackground(Object... args) {
        boolean b = false;

        try {
            if (repository == null) {
                repository = ShakeApi.getInstance(context);
            }
            String friendPhone = (String) args[0];
            // args[1] must parse as an int, e.g. 0 or "0". args[0] must be a String.
            int index = Integer.parseInt(args[1].toString());
            // An exception from getInstance, the cast, the parse or this call is caught below and
            // makes the task return false, and result is then not assigned.
            result = repository.getChatSession(friendPhone, index);
            // True even if getChatSession returns null.
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }


}
