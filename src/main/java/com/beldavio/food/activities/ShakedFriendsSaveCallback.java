/*
 * Applies a downloaded friend list to ContactsActivity. It refreshes the user avatar, converts the
 * friends into cached contacts, replaces the shaked_friends table with them, and then shows phone
 * and cached contacts merged. Afterwards the loading dialog is dismissed and the unread friend
 * count and its notification are cleared. An error result only dismisses the dialog.
 */
package com.beldavio.food.activities;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.model.ContactList;
import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.storage.HistoryStore;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

import java.util.ArrayList;

final class ShakedFriendsSaveCallback extends ListenerAdapter {

	private ContactsActivity activity;

	ShakedFriendsSaveCallback(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItem(Object item) {
		ContactList list = (ContactList) item;
		// Complete friend information, including portrait.
		if (list.user != null) {
			LeheApplication.userPrefs.avatarUrl = list.user.avatarUrl;
			activity.imageLoader.display(list.user.avatarUrl, R.drawable.selector_butn_avatar, activity.avatarView, 15, 0);
		}
		// Update the list of shaked friends.
		activity.cachedContacts = activity.convertFriends(list);
		ArrayList friends = activity.cachedContacts;
		HistoryStore store = null;
		try {
			store = new HistoryStore(activity);
			SQLiteDatabase db = store.getWritableDatabase();
			try {
				// The delete and the inserts share one transaction, so the table is replaced as a
				// whole; a row whose insert throws is skipped without stopping the rest.
				db.beginTransaction();
				db.delete("shaked_friends", null, null);
				for (int i = 0; i < friends.size(); i++) {
					ContentValues values = (ContentValues) friends.get(i);
					try {
						db.insert("shaked_friends", null, values);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				db.setTransactionSuccessful();
				db.endTransaction();
				// The app-wide list is updated only when every step above completed without
				// throwing.
				LeheApplication.shakeFriends = friends;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
			CommonUtils.logDebug("SerializableUtils", "addBatch FAVOURITE_HISTORY.size=" + LeheApplication.vendorFavourites.size());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (store != null) {
				store.close();
			}
		}
		// Runs even when saving failed, since cachedContacts was already set above.
		activity.showContacts(activity.mergeContacts(activity.phoneContacts, activity.cachedContacts));
		// Dismiss loading dialog.
		CommonUtils.dismissLoadingDialog();
		// Clear new friends notification.
		try {
			NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
			LeheApplication.setUnreadFriend(0);
			notificationManager.cancel(10000002);
		} catch (Exception e) {
			CommonUtils.logError(e);
			e.printStackTrace();
		}
	}

	@Override
	public void onError() {
		// Dismiss loading dialog.
		CommonUtils.dismissLoadingDialog();
	}
}
