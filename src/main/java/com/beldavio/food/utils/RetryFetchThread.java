/*
 * Reports the current network type name through ShakeApi's countPid, retrying every 30 seconds
 * until a call finishes without an exception.
 */
package com.beldavio.food.utils;

import android.app.Activity;

import com.beldavio.food.net.ShakeApi;

/** 网络统计 */
final class RetryFetchThread extends Thread {

	private Activity activity;

	RetryFetchThread(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// There is no retry limit, so the thread keeps running for as long as the request keeps
		// failing.
		while (true) {
			try {
				ShakeApi apiClient = ShakeApi.getInstance(activity);
				String networkType = NetworkStatistics
						.getNetworkTypeName(activity);
				String response = apiClient.countPid(networkType);
				CommonUtils.logDebug(NetworkStatistics.tag, response);
				break;
			} catch (Exception e1) {
				e1.printStackTrace();
				CommonUtils.logError(NetworkStatistics.tag, e1);
			}
			// 休眠一段时间
			try {
				Thread.sleep(30000);
			} catch (Exception e2) {
				e2.printStackTrace();
				CommonUtils.logError(NetworkStatistics.tag, e2);
			}
		}
	}
}
