package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.model.ContactMessage;
import com.beldavio.food.utils.Navigator;

final class VendorMapClickListener implements View.OnClickListener {
    private ShakeVendorActivity activity;
    private ContactMessage vendorItem;

    VendorMapClickListener(ShakeVendorActivity act, ContactMessage item) {
        activity = act;
        vendorItem = item;
    }

    @Override
    public final void onClick(View view) {
        Navigator.openFriend(activity, vendorItem.friendUuid, vendorItem.name, vendorItem.phone, vendorItem.avatarUrl);
    }
}
