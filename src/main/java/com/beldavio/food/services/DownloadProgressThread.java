/*
 * Once a second, refreshes the download notification with the percentage, the total size in
 * megabytes and a progress bar. It reads the byte counters that DownloadService.download updates
 * from another thread. When its loop ends it cancels the notification.
 */
package com.beldavio.food.services;

import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

/**
 * 通知栏显示下载进度
 * 
 */
final class DownloadProgressThread extends Thread {
	private DownloadService service;

	DownloadProgressThread(DownloadService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		// The loop ends when the download reaches the advertised size, or when download sets
		// totalBytes to 0 after a failure.
		while (service.downloadedBytes < service.totalBytes) {
			double totalMb = ((double) service.totalBytes) / 1024 / 1024;
			// Example: 3,145,728 of 6,291,456 bytes gives 50 here and 6.00 for totalMb, so the
			// text reads as the downloading string followed by 50%(6.00M).
			int progress = (int) ((((double) service.downloadedBytes) * 100) / (service.totalBytes));

			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append(service.getResources().getString(R.string.downloading));
			sBuffer.append(progress);
			sBuffer.append("%(");
			sBuffer.append(String.format("%.2f", totalMb));
			sBuffer.append("M)");
			service.notification.contentView.setTextViewText(R.id.down_tv, sBuffer.toString());
			service.notification.contentView.setProgressBar(R.id.pb, service.totalBytes,
					service.downloadedBytes, false);
			// This uses the same id as the notification posted in download, so each call replaces
			// that notification in place.
			service.notificationManager.notify(10000000,
					service.notification);
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtils.logError(e);
			}
		}
		// A notify still under way when the download ended would outlive the service's cancel.
		service.notificationManager.cancel(10000000);
	}
}
