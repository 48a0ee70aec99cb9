/*
 * A started service: each start with a non-blank DOWNLOAD_URL extra launches an ApkDownloadThread,
 * and that thread calls download. download streams the URL to a file and shares totalBytes and
 * downloadedBytes with a DownloadProgressThread, which shows them in a notification. The counters
 * are volatile because one thread writes them and the progress thread reads them. The notification
 * fields are set before the progress thread starts. Binding is not supported.
 */
package com.beldavio.food.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.beldavio.food.activities.ShakeActivity;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadService extends Service {
	volatile int totalBytes = 0;
	volatile int downloadedBytes = 0;
	Notification notification;
	NotificationManager notificationManager;


	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind to this service.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		try {
			if (intent != null) {
				String downUrl = intent.getStringExtra("DOWNLOAD_URL");
				// A missing, empty or whitespace-only URL starts no thread.
				if (downUrl != null && !downUrl.trim().equals("")) {
					ApkDownloadThread t = new ApkDownloadThread(this, downUrl);
					t.start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.logError(e);
		}
	}

	

	/**
	 * Returns true only when the stream ended after at least the advertised content length was
	 * written to savePath. Any failure is logged and returns false, and deleting the file is left
	 * to the caller.
	 */
	final public boolean download(String downloadUrl, String savePath) {
		boolean result = false;
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			URL url = new URL(downloadUrl);
			URLConnection connection = url.openConnection();

			connection.connect();

			is = connection.getInputStream();
			// getContentLength returns -1 when the length header is absent, and the next check
			// rejects that, so the progress thread starts with a positive divisor.
			totalBytes = connection.getContentLength();
			downloadedBytes = 0;
			if (totalBytes <= 0) {
				throw new RuntimeException(getResources().getString(R.string.unknow_filesize));
			}
			if (is == null) {
				throw new RuntimeException(getResources().getString(R.string.cannt_getfile));
			}
			// The notification has to exist before the progress thread starts, because that thread
			// updates its contentView and reposts it.
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notification = new Notification(android.R.drawable.stat_sys_download, getResources()
					.getString(R.string.update_title), System.currentTimeMillis());

			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this,
					ShakeActivity.class), 0);
			notification.contentIntent = contentIntent;
			RemoteViews contentView = new RemoteViews(getPackageName(),
					R.layout.notification_progress);
			contentView.setImageViewResource(R.id.down_iv, android.R.drawable.stat_sys_download);
			notification.contentView = contentView;
			// Id 10000000 is shared with DownloadProgressThread and with the cancel calls in the
			// finally block.
			notificationManager.notify(10000000, notification);

			
			Thread downloadProgressThread = null;
			downloadProgressThread = new DownloadProgressThread(this);
			downloadProgressThread.start();
			fos = new FileOutputStream(savePath);
			byte[] block = new byte[1024];
			int bytesRead = 0;
			// Copies in 1024-byte blocks and adds each block's size to the shared counter that the
			// progress thread reads.
			while ((bytesRead = is.read(block)) != -1) {
				fos.write(block, 0, bytesRead);
				downloadedBytes += bytesRead;
			}
			is.close();
			fos.close();
			// A stream that ends short of the advertised length, for example 4,000 of 5,000 bytes,
			// is treated as a failure here.
			if (downloadedBytes < totalBytes) {
				throw new RuntimeException(getResources().getString(R.string.cannt_getfile));
			}
			result = true;

		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.logError(e);
			result = false;
			// Ends DownloadProgressThread's loop, which would otherwise wait for the missing bytes.
			totalBytes = 0;
		} finally {
			// The notification is removed on success and on failure; the progress thread also
			// cancels it when its own loop ends.
			if (notificationManager != null) {
				notificationManager.cancel(10000000);
			}
			try {
				// On the normal path the streams are already closed; this closes them when an
				// exception skipped those calls.
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
				CommonUtils.logError(e);
			}
		}
		return result;
	}
}
