/*
 * While MessageService.running is true, polls the server every two minutes and broadcasts each
 * ShakerInfo result with the action ACTION_UPDATE_SHAKERS. When the notice or friend count rises
 * above the count stored in the application, it saves the new count and replaces the matching
 * notification, id 10000001 or 10000002, with one that opens the related activity. The ShakeApi
 * instance is created on first use and kept on the service.
 */
package com.beldavio.food.services;

import android.content.Intent;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.activities.CommonActivity;
import com.beldavio.food.activities.ContactsActivity;
import com.beldavio.food.model.ShakerInfo;
import com.beldavio.food.net.ShakeApi;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

final class MessagePollThread extends Thread {
	private MessageService service;

	MessagePollThread(MessageService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		// The flag is checked only between polls, so after the service clears it the thread stops
		// at the next check, up to two minutes later.
		while (MessageService.running) {
			try {
				//调用接口获取数据
				ShakerInfo shakers = null;
				try {
					if (service.api == null) {
						service.api = ShakeApi.getInstance(service);
					}
					// A failed fetch leaves shakers null, so the broadcast is skipped and the next
					// attempt comes after the usual sleep.
					shakers = service.api.getShakerInfo();
				} catch (Exception e) {
					e.printStackTrace();
					CommonUtils.logError(e);
				}

				if (shakers != null) {
					try {
						Intent intent = new Intent();
						intent.setAction("ACTION_UPDATE_SHAKERS");
						intent.putExtra("EXTRA_SHAKERS", shakers);
						service.sendBroadcast(intent);

						int unreadNotice = shakers.getNoticeCount();
						// Only an increase notifies: with 3 stored and 5 from the server, 5 is
						// stored and shown; if the server later reports 2, nothing is posted and 5
						// stays stored.
						if (unreadNotice > LeheApplication.getUnreadNotice()) {						
							LeheApplication.setUnreadNotice(unreadNotice);
							try{
								// The old notification is removed before the new count is posted
								// under the same id.
								if (service.notificationManager != null) {
									service.notificationManager
											.cancel(10000001);
								}
							}catch(Exception e){}
							
							Intent newIntent = new Intent(service, CommonActivity.class);
							newIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
							
							service.showNotification(
									unreadNotice,
									10000001,
									service.getResources().getString(R.string.notice_msg_notify,
											unreadNotice), newIntent);
						}

						int unreadFriend = shakers.getFriendCount();
						if (unreadFriend > LeheApplication.getUnreadFriend()) {
							LeheApplication.setUnreadFriend(unreadFriend);
							
							try{
								if (service.notificationManager != null) {
									service.notificationManager
											.cancel(10000002);
								}
							}catch(Exception e){}
							
							Intent newIntent = new Intent(service, ContactsActivity.class);
							newIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
							
							service.showNotification(unreadFriend,
									10000002,
									service.getResources().getString(R.string.friend_msg_notify,
											unreadFriend), newIntent);
						}

					} catch (Exception e) {
						e.printStackTrace();
						CommonUtils.logError(e);
					}
				}
				// Sleeps 120,000 ms, which is two minutes. An interrupt lands in the outer catch,
				// and the loop keeps running while the flag is set.
				Thread.sleep(120 * 1000);
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtils.logError(e);
			}
		}
	}

}
