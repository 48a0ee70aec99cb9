package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.model.Notice;
import com.beldavio.food.task.LoadVendorDetailTask;

final class FriendQueryClickListener implements View.OnClickListener {
    final FriendActivity friendActivity;
    private Notice vendorInfo;

    FriendQueryClickListener(FriendActivity activity, Notice notice) {
        friendActivity = activity;
        vendorInfo = notice;
    }

    @Override
    public final void onClick(View view) {
        // Fetches by the notice id. The result goes to VendorFetchCallback, which receives this
        // listener.
        new LoadVendorDetailTask(friendActivity, new VendorFetchCallback(this)).execute(vendorInfo.id);
    }
}
