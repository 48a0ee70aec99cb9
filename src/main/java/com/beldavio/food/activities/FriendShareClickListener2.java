package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.utils.Navigator;

/**
 * Opens the friend's favorites, reading the id, name and phone from the activity when clicked, not
 * when the listener was built.
 */
final class FriendShareClickListener2 implements View.OnClickListener {
	private FriendActivity activity;

	FriendShareClickListener2(FriendActivity paramFriendActivity) {
		this.activity = paramFriendActivity;
	}

	public final void onClick(View paramView) {
		Navigator.openFriendFavorites(this.activity,
				this.activity.friendUuid, this.activity.friendName,
				this.activity.friendPhone);
	}
}
