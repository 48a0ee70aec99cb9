/*
 * Opens the friend's news from the friend screen. The friend fields are read from the activity at
 * click time, so the listener uses whatever the activity holds then.
 */
package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.utils.Navigator;

final class FriendNewsMoreClickListener implements View.OnClickListener {
    private FriendActivity friendActivity;

    FriendNewsMoreClickListener(FriendActivity activity) {
        friendActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Opens the friend's news, passing uuid, name and phone.
        Navigator.openFriendNews(friendActivity, friendActivity.friendUuid, friendActivity.friendName, friendActivity.friendPhone);
    }
}
