/*
 * On click, loads the details of the vendor whose id is in the notice and passes the result to a
 * VendorFetchCallback built around this listener.
 */
package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.model.Notice;
import com.beldavio.food.task.LoadVendorDetailTask;

final class FriendNewsClickListener implements View.OnClickListener {
    final FriendActivity friendActivity;
    private Notice notice;

    FriendNewsClickListener(FriendActivity activity, Notice notice) {
        friendActivity = activity;
        this.notice = notice;
    }

    @Override
    public final void onClick(View view) {
        new LoadVendorDetailTask(friendActivity, new VendorFetchCallback(this)).execute(notice.id);
    }
}
