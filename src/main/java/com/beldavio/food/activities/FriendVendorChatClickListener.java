/*
 * Opens the ask screen for the held vendor, passing the friend's uuid, name and phone as read from
 * FriendActivity at click time.
 */
package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.model.Vendor;
import com.beldavio.food.utils.Navigator;

final class FriendVendorChatClickListener implements View.OnClickListener {
    private FriendActivity friendActivity;
    private Vendor friendItem;

    FriendVendorChatClickListener(FriendActivity activity, Vendor vendor) {
        friendActivity = activity;
        friendItem = vendor;
    }

    @Override
    public final void onClick(View view) {
        Navigator.openAsk(friendActivity, friendItem, friendActivity.friendUuid, friendActivity.friendName, friendActivity.friendPhone);
    }
}
