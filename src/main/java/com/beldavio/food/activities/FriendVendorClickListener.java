/*
 * Opens the vendor screen for the held vendor through Navigator.openShakeVendor, passing the fixed
 * arguments 2 and -1.
 */
package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.model.Vendor;
import com.beldavio.food.utils.Navigator;

final class FriendVendorClickListener implements View.OnClickListener {
    private FriendActivity friendActivity;
    private Vendor friendItem;

    FriendVendorClickListener(FriendActivity activity, Vendor vendor) {
        friendActivity = activity;
        friendItem = vendor;
    }

    @Override
    public final void onClick(View view) {
        Navigator.openShakeVendor(friendActivity, friendItem, 2, -1);
    }
}
