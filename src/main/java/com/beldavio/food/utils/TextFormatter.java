/*
 * Turns raw values into short display strings. A distance in metres becomes a rounded "within" or
 * "about" label, a stored timestamp becomes a relative age, and a large or normal image URL
 * becomes its small variant. Units and wording come from string resources.
 */
package com.beldavio.food.utils;

import android.content.Context;
import android.text.TextUtils;

import com.beldavio.foods.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TextFormatter {
	/** 将距离转换成易读格式 */
	public static String formatDistance(Context context, int distance) {
		// Up to 2000 m the distance is rounded up to the next step (100, 200 or 500 m, then 1, 1.5
		// or 2 km) and shown as being within that step. For example, 350 gives "500" plus the
		// metre and within strings.
		if (distance <= 100)
			return "100"
					+ context.getString(R.string.share_distance_meter)
					+ context.getString(R.string.share_distance_in);

		if (distance <= 200)
			return "200"
					+ context.getString(R.string.share_distance_meter)
					+ context.getString(R.string.share_distance_in);

		if (distance <= 500)
			return "500"
					+ context.getString(R.string.share_distance_meter)
					+ context.getString(R.string.share_distance_in);

		if (distance <= 1000)
			return "1"
					+ context.getString(R.string.share_distance_km)
					+ context.getString(R.string.share_distance_in);

		// The double 1.5 becomes the text "1.5" in the concatenation.
		if (distance <= 1500)
			return 1.5
					+ context.getString(R.string.share_distance_km)
					+ context.getString(R.string.share_distance_in);

		if (distance <= 2000)
			return "2"
					+ context.getString(R.string.share_distance_km)
					+ context.getString(R.string.share_distance_in);

		// From here whole kilometres are rounded to the nearest value, with a half going down
		// because each lower case is checked first. So 2500 gives about 2 km and 2501 gives about
		// 3 km.
		if (distance <= 2500 && distance >= 2000)
			return context.getString(R.string.share_distance_about)
					+ "2"
					+ context.getString(R.string.share_distance_km);

		if (distance <= 3500 && distance >= 2500)
			return context.getString(R.string.share_distance_about)
					+ "3"
					+ context.getString(R.string.share_distance_km);

		if (distance <= 4500 && distance >= 3500)
			return context.getString(R.string.share_distance_about)
					+ "4"
					+ context.getString(R.string.share_distance_km);

		if (distance <= 5500 && distance >= 4500)
			return context.getString(R.string.share_distance_about)
					+ "5"
					+ context.getString(R.string.share_distance_km);

		if (distance <= 6500 && distance >= 5500)
			return context.getString(R.string.share_distance_about)
					+ "6"
					+ context.getString(R.string.share_distance_km);

		if (distance <= 7500 && distance >= 6500)
			return context.getString(R.string.share_distance_about)
					+ "7"
					+ context.getString(R.string.share_distance_km);

		if (distance <= 8500 && distance >= 7500)
			return context.getString(R.string.share_distance_about)
					+ "8"
					+ context.getString(R.string.share_distance_km);

		if (distance <= 9500 && distance >= 8500)
			return context.getString(R.string.share_distance_about)
					+ "9"
					+ context.getString(R.string.share_distance_km);

		// 9501 to 10000 shows about 10 km.
		if (distance <= 10000)
			return context.getString(R.string.share_distance_about)
					+ "10"
					+ context.getString(R.string.share_distance_km);

		// Beyond 10 km the kilometres are truncated, so 14999 gives about 14 km.
		int km = distance / 1000;
		return context.getString(R.string.share_distance_about) + km
				+ context.getString(R.string.share_distance_km);
	}

	/** 将时间转换成易读格式 */
	public static String formatTimeAgo(Context context, String timestamp) {

		if (TextUtils.isEmpty(timestamp))
			return "";

		String result = "";
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				DateUtil.DATE_TIME_FORMAT);
		try {
			Date lastDate = dateFormat.parse(timestamp);
			int hours = DateUtil.hoursBetween(new Date(), lastDate);
			// Under 24 hours, whole hours are shown if there is at least one; otherwise minutes
			// are shown, and zero or fewer minutes show as just now.
			if (hours < 24) {
				if (hours > 0) {
					result = hours
							+ context.getString(R.string.share_time_hour)
							+ context.getString(R.string.share_time_before);
				} else {
					int minutes = DateUtil.minutesBetween(new Date(), lastDate);
					if (minutes <= 0) {
						result = context.getString(R.string.share_time_just);
					} else {
						result = minutes
								+ context.getString(R.string.share_time_minute)
								+ context
										.getString(R.string.share_time_before);
					}
				}
			} else {
				// More than 168 hours shows the first ten characters of the timestamp. From 24 to
				// 168 hours whole days are shown, so 50 hours gives 2 days.
				if (hours > 168) {
					result = timestamp.substring(0, 10);
				} else {
					int days = hours / 24;
					result = days
							+ context.getString(R.string.share_time_day)
							+ context.getString(R.string.share_time_before);
				}
			}
		} catch (Exception e) {
			// A parse failure leaves the result as an empty string.
			e.printStackTrace();
		}
		return result;
	}

	/** 将大图路径换成小图路径 */
	public static String toSmallImageUrl(String source) {
		if (!TextUtils.isEmpty(source)) {
			// replaceAll treats its first argument as a regular expression, but these patterns
			// contain no special characters.
			return source.replaceAll("/large/", "/small/").replaceAll("/normal/",
					"/small/");
		}
		return source;
	}
}
