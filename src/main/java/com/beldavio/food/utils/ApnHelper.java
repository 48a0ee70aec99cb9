/*
 * Reads the preferred access point's name and APN from the telephony provider, adds the default
 * proxy host and port, and separately classifies the active connection as mobile, Wi-Fi or none.
 * getApnInfo refills and returns one shared ApnInfo instance, so each call overwrites the values
 * any earlier caller still holds.
 */
package com.beldavio.food.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.text.TextUtils;

/** APN信息管理器 */
public final class ApnHelper {

	private ApnHelper() {
	}

	private static Uri preferApnUri = Uri
			.parse("content://telephony/carriers/preferapn");

	/**
	 * Shared result object, created lazily on the first getApnInfo call and reused after that.
	 */
	private static ApnInfo apnCache;

	/** 获取当前使用的网络接入点 */
	public static ApnInfo getApnInfo(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = preferApnUri;
		String[] projection = new String[] { "name", "apn", "proxy", "port" };
		if (apnCache == null)
			apnCache = new ApnInfo(new ApnHelper());
		// Name and apn are reset on every call, so a missing or empty provider result shows "N/A"
		// rather than stale values.
		String unknown = "N/A";
		apnCache.name = unknown;
		apnCache.apn = unknown;
		Cursor cursor = resolver.query(uri, projection, null, null, null);
		// When several rows come back, the last row's values win. A null text column becomes an
		// empty string.
		while (cursor != null && cursor.moveToNext()) {
			if (cursor.getString(0) == null) {
				apnCache.name = "";
			} else {
				apnCache.name = cursor.getString(0).trim();
			}
			if (cursor.getString(1) == null) {
				apnCache.apn = "";
			} else {
				apnCache.apn = cursor.getString(1).trim();
			}
		}
		if (cursor != null)
			cursor.close();
		apnCache.proxy = !TextUtils.isEmpty(Proxy.getDefaultHost()) ? Proxy
				.getDefaultHost() : "";
		// A default port of zero or below, meaning no proxy port, falls back to 80.
		apnCache.port = Proxy.getDefaultPort() > 0 ? Proxy.getDefaultPort()
				: 80;

		return apnCache;
	}

	/** 获取用户手机连接的网络类型 */
	public static NetworkType getNetworkType(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			// Any available connection that is not mobile is reported as WIFI.
			if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				return NetworkType.MOBILE;
			} else {
				return NetworkType.WIFI;
			}
		}
		return NetworkType.NOTHING;
	}
}
