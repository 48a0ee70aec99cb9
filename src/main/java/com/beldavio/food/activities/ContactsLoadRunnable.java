package com.beldavio.food.activities;

import android.text.TextUtils;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.task.LoadShakeFriendsTask;

final class ContactsLoadRunnable implements Runnable {
	private ContactsActivity activity;

	ContactsLoadRunnable(ContactsActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// With no user id stored, nothing is loaded and friendsTask keeps its previous value.
		if (!TextUtils.isEmpty(LeheApplication.userPrefs.getPhone())) {
			// The task is kept on the activity so it can be reached after it starts.
			this.activity.friendsTask = new LoadShakeFriendsTask(this.activity,
					new ShakedFriendsSaveCallback(this.activity));
			this.activity.friendsTask.execute();
		}
	}
}
