/*
 * AsyncTask on the settings screen that checks for an app update. onPreExecute shows a start toast
 * and sets the activity's checkingVersion flag. doInBackground reads the cached update info from
 * UpdateChecker. onPostExecute clears the flag, then broadcasts the update through Navigator if it
 * is newer, or toasts that the app is up to date.
 */
package com.beldavio.food.activities;

import android.os.AsyncTask;
import android.widget.Toast;

import com.beldavio.food.model.UpdateInfo;
import com.beldavio.food.utils.Navigator;
import com.beldavio.food.utils.UpdateChecker;
import com.beldavio.foods.R;

final class CheckUpdateTask extends AsyncTask {
    private SettingsActivity settingsActivity;
    private UpdateChecker updateHelper;

    CheckUpdateTask(SettingsActivity activity) {
        settingsActivity = activity;
        updateHelper = UpdateChecker.getInstance(settingsActivity.getApplicationContext());
    }

    /**
     * Any exception from getCachedUpdate is swallowed and yields null.
     */
    private UpdateInfo fetchUpdateInfo() {
        UpdateInfo updateInfo = null;
        try {
            updateInfo = this.updateHelper.getCachedUpdate();
        } catch (Exception e) {
        }
        return updateInfo;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchUpdateInfo();
    }

    @Override
    protected final void onPostExecute(Object o) {
        UpdateInfo updateInfo = (UpdateInfo) o;
        this.settingsActivity.checkingVersion = false;
        // A null result only clears the flag and shows no toast.
        if (updateInfo != null) {
            if (UpdateChecker.isNewer(updateInfo))
                Navigator.broadcastUpdate(this.settingsActivity, updateInfo);
            else
                Toast.makeText(this.settingsActivity, R.string.update_toast_latest, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected final void onPreExecute() {
        Toast.makeText(settingsActivity, R.string.update_toast_start, Toast.LENGTH_SHORT).show();
        settingsActivity.checkingVersion = true;
    }
}
