/*
 * Shares one vendor in the background, parsing the API's reply string into notice info that the
 * listener receives through onItem.
 */
package com.beldavio.food.task;

import android.content.Context;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.net.ShakeApi;
import com.beldavio.food.utils.JsonParser;

public final class ShareVendorTask extends CallbackAsyncTask {
    private ShakeApi repository;
    private Context context;

    public ShareVendorTask(Context c, ListenerAdapter l) {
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

            // toString lets callers pass the id as a number or a String.
            String vendorId = args[0].toString();

            String resultKey = repository.shareVendor(vendorId);

            // Parsing happens inside the try, so a reply that the parser rejects with an exception
            // reports onError rather than ending the worker.
            result = JsonParser.parseNoticeInfo(resultKey);
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }

        return b;
    }

}
