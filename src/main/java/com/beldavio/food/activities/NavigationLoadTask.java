package com.beldavio.food.activities;

import android.os.AsyncTask;

public final class NavigationLoadTask extends AsyncTask {

	private NavigationActivity activity;

	public NavigationLoadTask(NavigationActivity paramNavigationActivity) {
		this.activity = paramNavigationActivity;
	}

	/**
	 * Runs on the AsyncTask background thread. It returns false if loadData throws and true
	 * otherwise.
	 */
	private Boolean performTask() {
		// loading stays true for as long as loadData runs.
		this.activity.loading = true;
		try {
			this.activity.loadData();
		} catch (Exception localException) {
			localException.printStackTrace();
			return false;
		}
		this.activity.loading = false;
		return true;
	}

	protected final Object doInBackground(Object[] paramArrayOfObject) {
		return performTask();
	}
}
