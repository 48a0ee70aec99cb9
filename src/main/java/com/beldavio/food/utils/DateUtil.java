/*
 * Formats, parses and compares dates with the "yyyy-MM-dd HH:mm:ss" pattern, building a fresh
 * SimpleDateFormat on each call.
 */
package com.beldavio.food.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil {
	public static String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	private static String TIME_FORMAT = "HH:mm:ss";

	/**
	 * Counts the whole hours by which date0 is later than date1, truncating, so 90 minutes gives
	 * 1; returns 0 when either date is null or date0 is not later.
	 */
	public static int hoursBetween(Date date0, Date date1) {
		int hours = 0;
		if ((date0 != null) && (date1 != null)) {
			long mills = date0.getTime() - date1.getTime();
			if (mills > 0L) {
				hours = (int) (mills / 1000L / 60L / 60L);
			}
		}
		return hours;
	}

	public static String currentDateTime() {
		return new SimpleDateFormat(DATE_TIME_FORMAT).format(new Date());
	}

	public static String formatDateTime(long time) {
		return new SimpleDateFormat(DATE_TIME_FORMAT).format(new Date(time));
	}

	/**
	 * Compares the first ten characters, the date part, with today's; a null string or one shorter
	 * than ten characters throws, is caught, and gives false.
	 */
	public static boolean isToday(String time) {
		boolean isToday = false;
		try {
			isToday = (currentDateTime().substring(0, 10).equals(time.substring(0, 10)));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return isToday;
	}

	public static int minutesBetween(Date date0, Date date1) {
		int minutes = 0;
		if ((date0 != null) && (date1 != null)) {
			long mills = date0.getTime() - date1.getTime();
			if (mills > 0L)
				minutes = (int) (mills / 1000L / 60L);
		}
		return minutes;
	}

	/**
	 * Returns null when the text doesn't match the pattern.
	 */
	public static Date parseDateTime(String date) {
		Date time = null;
		try {
			time = new SimpleDateFormat(DATE_TIME_FORMAT).parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			time = null;
		}
		return time;
	}
}
