/*
 * Network helpers: one reports the active connection as an uppercase "TYPE|SUBTYPE" string, such
 * as "MOBILE|LTE", or "UNKNOWN" when no network is active. The other starts a RetryFetchThread for
 * the given activity, logging rather than rethrowing any failure to start it.
 */
package com.beldavio.food.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkStatistics {

	static String tag = "StatisticsUtils";

	/**
	 * 获取当前网络类型
	 */
	public static String getNetworkTypeName(Activity context) {
		String networkName = "UNKNOWN";
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
		if (activeNetworkInfo != null) {
			networkName = activeNetworkInfo.getTypeName() + "|"
					+ activeNetworkInfo.getSubtypeName();
		}
		// Logged before uppercasing, so the log shows the names as the system reports them.
		CommonUtils.logDebug(tag, networkName);
		return networkName.toUpperCase();
	}

	/**
	 * 启动统计线程
	 */
	public static void startStatisticsThread(Activity context) {
		try {
			new RetryFetchThread(context).start();
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.logError(tag, e);
		}
	}
}
