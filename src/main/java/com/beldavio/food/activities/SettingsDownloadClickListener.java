/*
 * Starts DownloadService with the stored URL in the DOWNLOAD_URL extra when the dialog button it
 * is attached to is clicked. The which value is not checked.
 */
package com.beldavio.food.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.beldavio.food.services.DownloadService;

final class SettingsDownloadClickListener implements DialogInterface.OnClickListener {
    private SettingsActivity activity;
    private String downloadUrl;

    SettingsDownloadClickListener(SettingsActivity act, String url) {
        this.activity = act;
        this.downloadUrl = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // If the service fails to start, the exception is logged and the click does nothing else.
        try {
            Intent updateService = new Intent(this.activity, DownloadService.class);
            updateService.putExtra("DOWNLOAD_URL", this.downloadUrl);
            this.activity.startService(updateService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
