/*
 * Drives loading a friend's profile. onStart shows a loading dialog tied to the task. onItem
 * stores the FriendInfo on FriendActivity, displays it and closes the dialog. onError closes the
 * dialog and toasts a failure.
 */
package com.beldavio.food.activities;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.model.FriendInfo;
import com.beldavio.food.task.LoadFriendProfileTask;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

final class FriendLoadCallback extends ListenerAdapter {
    private FriendActivity friendActivity;
    private LoadFriendProfileTask loadingTask;

    FriendLoadCallback(FriendActivity activity, LoadFriendProfileTask fetchTask) {
        friendActivity = activity;
        loadingTask = fetchTask;
    }

    @Override
    public final void onStart() {
        CommonUtils.showLoadingDialogWithListener(friendActivity, R.string.loading, loadingTask);
    }

    @Override
    public final void onItem(Object o) {
        FriendInfo friendInfo = (FriendInfo) o;
        this.friendActivity.friendInfo = friendInfo;
        this.friendActivity.showFriendInfo();
        CommonUtils.dismissLoadingDialog();
    }

    @Override
    public final void onFinish() {
        // If no profile was stored, after an error or a null result, the screen has nothing to
        // show and is finished.
        if (this.friendActivity.friendInfo == null)
            this.friendActivity.finish();
    }

    @Override
    public final void onError() {
        CommonUtils.dismissLoadingDialog();
        CommonUtils.showShortToast(friendActivity, R.string.friend_fetch_failed);
    }
}
