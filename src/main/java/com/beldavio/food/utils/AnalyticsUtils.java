package com.beldavio.food.utils;

import android.content.Context;

import com.beldavio.food.LeheApplication;

public final class AnalyticsUtils {
	public static void startAnalytics(Context context) {
		// Analytics start and stop calls are skipped in debuggable builds. The SDK's b begins a
		// screen's session and a ends it.
		if (!LeheApplication.debuggable) {
			com.a.a.c.b(context);
		}
	}

	public static void stopAnalytics(Context context) {
		if (!LeheApplication.debuggable) {
			com.a.a.c.a(context);
		}
	}
}
