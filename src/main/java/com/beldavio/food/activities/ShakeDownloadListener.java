/*
 * Dialog button handler that starts DownloadService with the URL given at construction in the
 * DOWNLOAD_URL extra; any exception from starting the service is printed and not shown to the
 * user.
 */
package com.beldavio.food.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.beldavio.food.services.DownloadService;

final class ShakeDownloadListener implements DialogInterface.OnClickListener {
	
	private ShakeActivity activity;
	
	private String downloadUrl;
	
	
	ShakeDownloadListener(ShakeActivity activity, String downloadUrl) {
		this.activity = activity;
		this.downloadUrl = downloadUrl;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			Intent service = new Intent(activity, DownloadService.class);	
			service.putExtra("DOWNLOAD_URL", this.downloadUrl);
			activity.startService(service);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
}
