package com.beldavio.food.service;

import android.content.Context;

/**
 * One per process. Its only caller is LeheApplication.initServices, which ExitAppListener runs
 * after ShakeActivity.stopServices has stopped UpdateService and MessageService and just before
 * the process is killed.
 */
public final class ServiceManager {

	private static ServiceManager instance;

	private ServiceManager() {
	}

	public static synchronized ServiceManager getInstance(Context context) {
		if (instance == null) {
			instance = new ServiceManager();
		}
		return instance;
	}

	/**
	 * The app's services are UpdateService and MessageService, and the exit path has just stopped
	 * both, so none is started again here: nothing runs after the app has quit.
	 */
	public final void start() {
	}

}
