/*
 * Follows the address book upload from ContactsActivity. On success it saves the activity's
 * md5Value and starts loading shaken friends, whose results go to ShakedFriendsSaveCallback; on
 * failure it only logs.
 */
package com.beldavio.food.activities;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.task.LoadShakeFriendsTask;
import com.beldavio.food.utils.CommonUtils;

final class ContactsPostListener extends ListenerAdapter {

    private ContactsActivity activity;

    ContactsPostListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItem(Object retValue) {
        // The md5 is stored only after the server accepted the upload, so a failed upload keeps
        // the earlier stored value.
        LeheApplication.userPrefs.setAddressMd5(activity.md5Value);
        CommonUtils.logDebug("PostAddressBookListener onSucceed");
        // The task is kept in activity.friendsTask, so the activity holds a reference to the task
        // it started.
        activity.friendsTask = new LoadShakeFriendsTask(activity, new ShakedFriendsSaveCallback(activity));
        activity.friendsTask.execute();
    }

    @Override
    public final void onError() {
        CommonUtils.logDebug("PostAddressBookListener onFailed");
    }
}
