/*
 * On a tap, opens the friend-favorites screen with the activity's friendUuid, friendName and
 * friendPhone as they are at click time.
 */
package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.utils.Navigator;

final class FriendFavouritesMoreClickListener implements View.OnClickListener {
	private FriendActivity activity;

	FriendFavouritesMoreClickListener(FriendActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		Navigator.openFriendFavorites(this.activity,
				this.activity.friendUuid, this.activity.friendName,
				this.activity.friendPhone);
	}
}
