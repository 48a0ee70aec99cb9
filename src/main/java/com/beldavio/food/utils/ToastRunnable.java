/*
 * Stores an activity, message and duration, and builds and shows the toast only when run() is
 * called, on whichever thread runs it.
 */
package com.beldavio.food.utils;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
	private String message;

	private int duration;
	
	private Activity activity;
	
	ToastRunnable(Activity activity, String msg, int length) {
		this.activity = activity;
		this.message = msg;
		this.duration = length;
	}

	public final void run() {
		Toast.makeText(this.activity, this.message, this.duration).show();
	}
}
