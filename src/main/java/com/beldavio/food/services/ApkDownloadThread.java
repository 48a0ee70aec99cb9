/*
 * Downloads an APK on a background thread into the app's download directory and, on success, opens
 * the system package installer for it. If external storage is not mounted, nothing is downloaded.
 * A failed download deletes the partial file. stopSelf runs on every path unless the outer block
 * itself throws.
 */
package com.beldavio.food.services;

import android.content.Intent;
import android.net.Uri;

import com.beldavio.food.utils.CommonUtils;

import java.io.File;

/**
 * apk下载线程
 * 
 */
final class ApkDownloadThread extends Thread {

	private DownloadService service;

	public ApkDownloadThread(DownloadService service, String url) {
		this.service = service;
		this.url = url;
	}

	private String url = "";

	@Override
	public final void run() {
		try {
			boolean isSdPresent = CommonUtils.isExternalStorageMounted();

			if (isSdPresent) {

				// A millisecond timestamp in the file name keeps each download in its own file,
				// named lehe_yy_ followed by the time and .apk.
				File apkFile = new File(CommonUtils.getDownloadDir(), "lehe_yy_" + System.currentTimeMillis() + ".apk");
				try {
					if (!service.download(url, apkFile.getAbsolutePath())) {
						apkFile.delete();
						service.stopSelf();
						// Returning here skips the stopSelf call at the end, which the failure
						// branch has already made.
						return;
					}
					try {
						Intent intent = new Intent();
						// A Service has no activity task of its own, so starting an activity from
						// it needs FLAG_ACTIVITY_NEW_TASK.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(new File(apkFile.getAbsolutePath())),
								"application/vnd.android.package-archive");
						service.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						CommonUtils.logError(e);
					}
				} catch (Exception e) {
					CommonUtils.logError(e);
				}
			} else {
				CommonUtils.logDebug("isSdPresent=false and stopSelf()");
			}
			service.stopSelf();
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.logError(e);
		}
	}
}
