// Stand-in for the analytics SDK class that AnalyticsUtils calls (b = begin a screen's session, a = end it).
// It records and sends nothing.
package com.a.a;

import android.content.Context;

public class c {

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}
}
