/*
 * Runs CommonTypeCache.fetchRemote on the AsyncTask background thread so the reply is received and
 * parsed off the main thread. Its Boolean result is only logged when the task ends; the refreshed
 * lists are already in place in the cache by then.
 */
package com.beldavio.food.utils;

import android.os.AsyncTask;

final class LoadVendorTypeTask extends AsyncTask {

    private CommonTypeCache owner;

    LoadVendorTypeTask(CommonTypeCache owner) {
        this.owner = owner;
    }

    /**
     * Any exception from fetchRemote is logged and reported as false, so doInBackground never
     * throws.
     */
    private Boolean fetchVendorTypes() {
        boolean fetchRemote = false;
        try {
            CommonUtils.logDebug(CommonTypeCache.class.getSimpleName(), "LoadVendorTypeTask doInBackground");
            fetchRemote = this.owner.fetchRemote();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Boolean.valueOf(fetchRemote);
    }


    @Override
    protected final Object doInBackground(Object[] args) {
        return fetchVendorTypes();
    }

    @Override
    protected final void onPostExecute(Object fetchVendorTypes) {
        Boolean fetchRemote = (Boolean) fetchVendorTypes;
        CommonUtils.logDebug(CommonTypeCache.class.getSimpleName(), "LoadVendorTypeTask onPostExecute = " + fetchRemote);
    }

    @Override
    protected final void onPreExecute() {
        CommonUtils.logDebug(CommonTypeCache.class.getSimpleName(), "LoadVendorTypeTask onPreExecute");
    }

}
