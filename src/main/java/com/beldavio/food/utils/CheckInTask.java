/*
 * Runs a check-in off the main thread. It returns false early unless it is check-in time, the
 * given location is valid and favourite vendors exist. It then collects the IDs of favourites
 * within CheckInHelper.maxDistance metres into a comma-separated string and sends them through
 * ShakeApi. The result is the API's answer, or false after any early exit or exception.
 */
package com.beldavio.food.utils;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.location.LocationHelper;
import com.beldavio.food.model.Vendor;
import com.beldavio.food.net.ShakeApi;
import com.beldavio.food.task.CallbackAsyncTask;

/** 用户签到 */
final class CheckInTask extends CallbackAsyncTask {

	private Context context;
	private ShakeApi apiClient;

	public CheckInTask(Context context) {
		super(null);
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(Object... params) {

		Boolean result = false;
		StringBuffer vendorIds = new StringBuffer();
		Location location = (Location) params[0];

		try {

			// 1.判断当前是否处于签到时间
			if (!CheckInHelper.isCheckInTime()) {
				CommonUtils.logDebug("out of checkin time.");
				return false;
			}

			// 2.判断地理位置信息是否获取到
			if (LocationHelper.isInvalid(location)) {
				CommonUtils.logDebug("location is null.");
				return false;
			}

			// 3.判断历史记录是否为空
			if (LeheApplication.vendorFavourites == null
					|| LeheApplication.vendorFavourites.size() <= 0) {
				CommonUtils.logDebug("history is null.");
				return false;
			}

			// 4.根据用户地理位置与历史餐馆距离-生成待签到餐馆标识串
			for (int i = 0; i < LeheApplication.vendorFavourites.size(); i++) {
				Vendor item = (Vendor) LeheApplication.vendorFavourites.get(i);

				// The distance comes from LocationHelper.distanceTo, computed from the vendor's
				// point.
				int meter = LocationHelper.distanceTo(item.getLocation());
				CommonUtils.logDebug("meter=" + meter);
				if (meter <= CheckInHelper.maxDistance) {
					// Commas go only between IDs; for example, vendors 12 and 40 in range give
					// "12,40".
					if (vendorIds.length() == 0) {
						vendorIds.append(item.getId());
					} else {
						vendorIds.append(",").append(item.getId());
					}
				}
			}

			if (TextUtils.isEmpty(vendorIds)) {
				CommonUtils.logDebug("vendorIds is null.");
				return false;
			}

			// 5.调用签到接口
			if (apiClient == null)
				apiClient = ShakeApi.getInstance(context);

			String nowTimeStr = DateUtil.currentDateTime();
			// The check-in time is saved before the API call, so a failed or throwing call still
			// marks this window as used.
			LeheApplication.userPrefs.setLastCheckTime(nowTimeStr);
			result = apiClient.checkInVendors(vendorIds.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
