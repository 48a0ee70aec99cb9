/*
 * Reads the cached update info from UpdateChecker on a background thread, then on the main thread
 * either broadcasts it through Navigator when it is newer and not marked up to date, or shows a
 * toast saying the app is current. A start toast appears before the background work, and the
 * owner's activity supplies the context for both toasts.
 */
package com.beldavio.food.utils;

import android.os.AsyncTask;
import android.widget.Toast;

import com.beldavio.food.model.UpdateInfo;
import com.beldavio.foods.R;

final class UpdateCheckTask extends AsyncTask {

    private MenuClickListener owner;
    private UpdateChecker updateManager;

    UpdateCheckTask(MenuClickListener owner) {
        this.owner = owner;
        updateManager = UpdateChecker.getInstance(owner.activity.getApplicationContext());
    }

    private UpdateInfo fetchUpdateInfo() {
        UpdateInfo cache;
        try {
            cache = updateManager.getCachedUpdate();
        } catch (Exception e) {
            cache = null;
        }
        return cache;
    }


    @Override
    protected final Object doInBackground(Object[] args) {
        return fetchUpdateInfo();
    }

    @Override
    protected final void onPostExecute(Object cache) {
        UpdateInfo cacheInfo = (UpdateInfo) cache;
        if (cacheInfo != null) {
            if (UpdateChecker.isNewer(cacheInfo) && !updateManager.isUpToDate(cacheInfo)) {
                Navigator.broadcastUpdate(owner.activity, cacheInfo);
            } else {
                Toast.makeText(owner.activity, R.string.update_toast_latest, Toast.LENGTH_SHORT)
                        .show();
            }
        }

    }

    @Override
    protected final void onPreExecute() {
        Toast.makeText(owner.activity, R.string.update_toast_start, Toast.LENGTH_SHORT)
                .show();
    }

}
