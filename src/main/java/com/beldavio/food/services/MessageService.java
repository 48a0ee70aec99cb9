/*
 * A started service that launches one MessagePollThread, guarded by the static running flag, so
 * later starts only refresh notificationManager. It posts the notifications that the thread
 * requests. onDestroy clears the flag, which ends the poll loop after its current sleep, and
 * removes both message notifications.
 */
package com.beldavio.food.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.net.ShakeApi;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

import java.util.Date;

public class MessageService extends Service {

	ShakeApi api;
	NotificationManager notificationManager;
	public static boolean running = false;
	
	/**
	 * Posts or replaces the notification with id notifyId. Using notifyId as the PendingIntent
	 * request code keeps the notice and friend intents separate, and FLAG_UPDATE_CURRENT refreshes
	 * each one's intent.
	 */
	final void showNotification(int number, int notifyId, String content, Intent intent) {

		PendingIntent pintent = PendingIntent.getActivity(this, notifyId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification(R.drawable.ico_android_25, content,
				System.currentTimeMillis());

		Date date = new Date();
		int hour = date.getHours();
		CommonUtils.logDebug("c h:" + hour);

		// getHours gives the local hour from 0 to 23, so sound plays from 08:00 until midnight
		// when the user preference allows it; at 23:30 it sounds, at 07:59 it is silent.
		boolean needSound = hour >= 8 && hour <= 23 && LeheApplication.userPrefs.isSoundOn();

		if (needSound) {
			notification.defaults = Notification.DEFAULT_SOUND;
		}

		notification.number = number;
		// Rebuilds the legacy notification through a Builder to set the app name as title, the
		// content text and the tap intent.
		notification = Notification.Builder.recoverBuilder(MessageService.this, notification).setContentTitle(this.getResources().getString(
				R.string.app_name)).setContentText(content).setContentIntent(pintent).build();

		// notificationManager is set in onStart before the poll thread starts, so it is available
		// by the time the thread calls here.
		notificationManager.notify(notifyId, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		try{
			running = false;
			if(notificationManager != null){
				notificationManager.cancel(10000001);
				notificationManager.cancel(10000002);
			}
		}catch(Exception e){
			e.printStackTrace();
			CommonUtils.logError(e);
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);		
		// Repeated starts see running already true and do not start a second poll thread.
		if (!running) {
			running = true;
			MessagePollThread t = new MessagePollThread(this);
			t.start();	
		}
	}


}
