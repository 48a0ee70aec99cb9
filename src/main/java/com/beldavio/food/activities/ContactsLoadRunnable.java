package com.beldavio.food.activities;

import android.text.TextUtils;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.task.LoadShakeFriendsTask;

final class ContactsLoadRunnable implements Runnable {
	private ContactsActivity activity;

	ContactsLoadRunnable(ContactsActivity paramContactsActivity) {
		this.activity = paramContactsActivity;
	}

	public final void run() {
		// With no user id stored, nothing is loaded and contactsModel keeps its previous value.
		if (!TextUtils.isEmpty(LeheApplication.userPrefs.getPhone())) {
			// The task is kept on the activity so it can be reached after it starts.
			this.activity.contactsModel = new LoadShakeFriendsTask(this.activity,
					new ShakedFriendsSaveCallback(this.activity));
			this.activity.contactsModel.execute();
		}
	}
}
