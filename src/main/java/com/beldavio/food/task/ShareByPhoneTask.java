/*
 * Shares by phone numbers in the background. The API's reply string is parsed into notice info,
 * and that info becomes the listener's item.
 */
package com.beldavio.food.task;

import android.content.Context;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.net.ShakeApi;
import com.beldavio.food.utils.JsonParser;

public final class ShareByPhoneTask extends CallbackAsyncTask {
    private ShakeApi repository;
    private Context context;

    public ShareByPhoneTask(Context c, ListenerAdapter l) {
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
            // toString accepts a non-String value. The reply is parsed just like in ShareVendorTask.
            String phones = args[0].toString();
            // An exception from shareVendorByPhone or from the parser lands in the catch below, so
            // the listener gets onError instead of a partial item.
            String resultKey = repository.shareVendorByPhone(phones);
            result = JsonParser.parseNoticeInfo(resultKey);
            // Reached only after parsing succeeds.
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }

        return b;
    }

}
