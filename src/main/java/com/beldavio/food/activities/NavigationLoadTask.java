/*
 * Runs the navigation activity's loadData on a background thread, setting the activity's loading
 * flag first and returning whether the load completed without an exception.
 */
package com.beldavio.food.activities;

import android.os.AsyncTask;

public final class NavigationLoadTask extends AsyncTask {

	private NavigationActivity activity;

	public NavigationLoadTask(NavigationActivity activity) {
		this.activity = activity;
	}

	private Boolean performTask() {
		this.activity.loading = true;
		try {
			this.activity.loadData();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		this.activity.loading = false;
		return true;
	}

	/**
	 * The Boolean from performTask becomes the task's untyped result.
	 */
	protected final Object doInBackground(Object[] params) {
		return performTask();
	}
}
