/*
 * Uploads a shake image through ShakeApi in the background and keeps the answer in the inherited
 * result field. doInBackground takes a type, then a vendor id, an image path and a message as
 * Strings.
 */
package com.beldavio.food.task;

import android.content.Context;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.net.ShakeApi;

public final class UploadPhotoTask extends CallbackAsyncTask {
    private ShakeApi repository;
    private Context context;

    public UploadPhotoTask(Context c, ListenerAdapter l) {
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

            // The type goes through toString, so 5 and "5" both give 5; anything non-numeric makes
            // parseInt throw, and the task returns false.
            int type = Integer.parseInt(args[0].toString());
            String vendorId = (String)args[1];
            String imagePath = (String)args[2];
            String message = (String)args[3];

            result = repository.uploadShakeImage(type, vendorId, imagePath, message);
            // A null upload result counts as failure, so onItem never receives null.
            b = result != null;
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }

        return b;
    }

}
