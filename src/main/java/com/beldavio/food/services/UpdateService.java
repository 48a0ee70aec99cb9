package com.beldavio.food.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Checks for a newer release in the background on every start. UpdateCheckThread broadcasts it and
 * stops this service when done.
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		new UpdateCheckThread(this).start();
	}

}
