/*
 * Calls ShakeApi.sendInviteSms with a sender, a recipient and a boolean flag taken from args, and
 * uses the API's boolean as the task outcome.
 */
package com.beldavio.food.task;

import android.content.Context;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.net.ShakeApi;

public final class SendInviteSmsTask extends CallbackAsyncTask {
    private ShakeApi repository;
    private Context context;

    public SendInviteSmsTask(Context c, ListenerAdapter l) {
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
            String from = (String)args[0];
            String to = (String) args[1];
            // args[2] must be a Boolean. Unboxing a null throws NullPointerException and another
            // type throws ClassCastException, and both are caught below as false. The API takes
            // this flag first, unlike the order of args.
            boolean isVar = (Boolean)args[2];

            // Success is whatever the API reports. result is never set here.
            b = repository.sendInviteSms(isVar, from, to);
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

}
