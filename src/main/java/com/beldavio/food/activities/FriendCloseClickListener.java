/*
 * Click listener that closes the friend screen by finishing its FriendActivity.
 */
package com.beldavio.food.activities;

import android.view.View;

final class FriendCloseClickListener implements View.OnClickListener {
    private FriendActivity friendActivity;

    FriendCloseClickListener(FriendActivity activity) {
        friendActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        friendActivity.finish();
    }
}
