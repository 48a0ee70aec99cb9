/*
 * Fetches a page of vendors for a key and an index in the background, with no listener until one
 * is set.
 */
package com.beldavio.food.task;

import android.content.Context;

import com.beldavio.food.net.ShakeApi;

public final class LoadSquareVendorsTask extends CallbackAsyncTask {
    private ShakeApi repository;
    private Context context;

    public LoadSquareVendorsTask(Context c) {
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
            String key = args[0].toString();
            // The index is read through toString, so both Integer 3 and String "3" give 3. A
            // non-numeric value throws NumberFormatException, and the task reports false.
            int index = Integer.parseInt(args[1].toString());
            result = repository.getSquareVendors(key, index);
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

}
