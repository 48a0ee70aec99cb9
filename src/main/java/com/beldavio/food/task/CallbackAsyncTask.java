/*
 * Base for the background tasks. Subclasses fill result and return true or false from
 * doInBackground, and the main-thread callbacks turn that into listener calls: onStart before the
 * work, onItem(result) on true, onError on false, and onFinish on cancellation. Each call is
 * skipped while the listener is null.
 */
package com.beldavio.food.task;

import android.os.AsyncTask;

import com.beldavio.food.callbacks.ListenerAdapter;

public abstract class  CallbackAsyncTask extends AsyncTask {
    /**
     * Written by subclasses in doInBackground and read in onPostExecute; it may be null even after
     * a successful run.
     */
    protected Object result;
    private ListenerAdapter listener;

    public CallbackAsyncTask(ListenerAdapter l) {
        listener = l;
    }

    @Override
    protected Boolean doInBackground(Object... arg0) {
        return false;
    }

    /**
     * Lets a task built with a null listener get one; it must be called before execute for onStart
     * to fire.
     */
    public final void setListener(ListenerAdapter l) {
        listener = l;
    }

    @Override
    protected void onCancelled() {
        try {
            this.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) listener.onFinish();
    }

    @Override
    protected void onPostExecute(Object booleanResult) {
        // Unboxing needs doInBackground to return a non-null Boolean; the default returns false,
        // so a subclass that does not override it reports onError.
        boolean value = (Boolean)booleanResult;
        if (value) { // success
            if (listener != null) listener.onItem(result);
        } else { // error
            if (listener != null) listener.onError();
        }
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

}
