// Stand-in for the analytics SDK class that AnalyticsUtils calls (a = start, b = stop a session).
// It records and sends nothing.
package com.a.a;

import android.content.Context;

public class c {

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}
}
