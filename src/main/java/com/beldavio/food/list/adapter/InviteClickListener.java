/*
 * Handles the invite button of a contact row. Without a stored phone number it asks the activity
 * to show the coupon dialog in invite mode. With one, it either confirms first through
 * InviteConfirmListener or starts SendInviteSmsTask at once, depending on the row's view_type.
 */
package com.beldavio.food.list.adapter;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.View;

import com.beldavio.food.InviteType;
import com.beldavio.food.LeheApplication;
import com.beldavio.food.activities.ContactInviteCallback;
import com.beldavio.food.task.SendInviteSmsTask;
import com.beldavio.food.utils.InputDialogs;
import com.beldavio.foods.R;

import java.util.Objects;

final class InviteClickListener implements View.OnClickListener {

    private ContentValues data;
    final ContactViewHolder holder;
    final String keyword;
    final ContactsAdapter adapter;

    InviteClickListener(ContactsAdapter adapter, ContactViewHolder holder, ContentValues values,
            String keyword) {
        this.adapter = adapter;
        this.holder = holder;
        this.data = values;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(LeheApplication.userPrefs.getPhone())) {
            adapter.activity.bindMode = InviteType.INVITE;
            adapter.activity.showCouponDialog(holder, InviteType.INVITE);
        } else {
            // The stored phone number is sent as the first task argument and the row's keyword as
            // the second.
            String userId = LeheApplication.userPrefs.getPhone();
            // view_type "2" goes through a confirmation dialog whose confirm click sends with true
            // as the last argument. "3" sends directly with false, and any other value does
            // nothing.
            if (data.getAsString("view_type").equals("2")) {
                InputDialogs
                        .showMessageDialog(adapter.activity, new InviteConfirmListener(this, userId),
                                R.string.contacts_invite_all_name,
                                R.string.contacts_invite_all_msg);
            } else if (data.getAsString("view_type").equals("3")) {
                new SendInviteSmsTask(adapter.activity, new ContactInviteCallback(Objects.requireNonNull(adapter.activity), holder))
                        .execute(userId, keyword, false);
            }
        }
    }

}
