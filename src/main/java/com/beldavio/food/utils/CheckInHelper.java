/*
 * Decides whether a meal check-in may happen now and starts one. checkIn hands the location to a
 * background CheckInTask, which calls isCheckInTime. That method compares the current clock time
 * with fixed lunch (11:30 to 14:30) and dinner (17:30 to 22:00) windows, and with the last
 * check-in time stored in user preferences, so a window already used today is refused. maxDistance
 * is the radius in metres that CheckInTask uses to pick nearby vendors.
 */
package com.beldavio.food.utils;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.beldavio.food.LeheApplication;

import java.util.Date;

/** 用户签到助手类 */
public final class CheckInHelper {

	// 1.签到时间限制
	private static int lunchStartHour = 11;
	private static int lunchStartMinute = 30;
	private static int lunchEndHour = 14;
	private static int lunchEndMinute = 30;

	private static int dinnerStartHour = 17;
	private static int dinnerStartMinute = 30;
	private static int dinnerEndHour = 22;
	private static int dinnerEndMinute = 0;

	// 2.签到距离限制(米)
	static int maxDistance = 200;

	/** 执行签到 */
	public static void checkIn(Context context, Location location) {
		CommonUtils.logDebug("execute checkIn.");
		new CheckInTask(context).execute(location);
	}

	/** 判断当前是否处于签到时间，且当前餐段尚未签到 */
	static boolean isCheckInTime() {
		// 是否进入签到时间
		boolean intoCheckInTime = false;

		// Date.getHours and getMinutes give local clock time.
		Date date = new Date();
		int currentHours = date.getHours();
		int currentMinutes = date.getMinutes();
		boolean isLunchTime = isLunchTime(currentHours, currentMinutes);
		boolean isDinnerTime = isDinnerTime(currentHours, currentMinutes);

		CommonUtils.logDebug("cHours=" + currentHours + ", cMinutes="
				+ currentMinutes);
		CommonUtils.logDebug("isLunch=" + isLunchTime + ", isDinner="
				+ isDinnerTime);

		// With no stored check-in yet, any minute inside either window qualifies.
		if (TextUtils.isEmpty(LeheApplication.userPrefs.getLastCheckTime())) {
			if (isLunchTime || isDinnerTime) {
				intoCheckInTime = true;
			}
		} else {
			// If the last check-in was on another day, both of today's windows are still open.
			if (!DateUtil.isToday(LeheApplication.userPrefs
					.getLastCheckTime())) {
				if (isLunchTime || isDinnerTime) {
					intoCheckInTime = true;
				}
			} else {
				// On the same day, a check-in is refused only when the last one fell in the same
				// window as now. For example, a last check-in at 12:10 blocks 13:00 but allows
				// 18:00.
				Date lastDate = DateUtil
						.parseDateTime(LeheApplication.userPrefs
								.getLastCheckTime());

				int lastHours = lastDate.getHours();
				int lastMinutes = lastDate.getMinutes();
				boolean lastLunchTime = isLunchTime(lastHours, lastMinutes);
				boolean lastDinnerTime = isDinnerTime(lastHours, lastMinutes);

				if (isLunchTime && lastLunchTime) {
					CommonUtils.logDebug("today lunch checked.");
				} else if (isDinnerTime && lastDinnerTime) {
					CommonUtils.logDebug("today dinner checked.");
				} else {
					if (isLunchTime || isDinnerTime) {
						intoCheckInTime = true;
					}
				}
			}
		}

		return intoCheckInTime;
	}

	/** 判断是否午餐时间 */
	private static boolean isLunchTime(int currentHours, int currentMinutes) {
		// Both ends are inclusive: 11:30 and 14:30 count, while 11:29 and 14:31 do not.
		return (currentHours > lunchStartHour && currentHours < lunchEndHour)
				|| (currentHours == lunchStartHour && currentMinutes >= lunchStartMinute)
				|| (currentHours == lunchEndHour && currentMinutes <= lunchEndMinute);
	}

	/** 判断是否晚餐时间 */
	static boolean isDinnerTime(int currentHours, int currentMinutes) {
		// Because the end minute is 0, hour 22 matches only at 22:00; 22:01 is outside.
		return (currentHours > dinnerStartHour && currentHours < dinnerEndHour)
				|| (currentHours == dinnerStartHour && currentMinutes >= dinnerStartMinute)
				|| (currentHours == dinnerEndHour && currentMinutes <= dinnerEndMinute);
	}
}
