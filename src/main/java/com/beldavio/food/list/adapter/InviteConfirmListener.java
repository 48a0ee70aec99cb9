/*
 * Sends the invite SMS once the user confirms the dialog opened by InviteClickListener.
 */
package com.beldavio.food.list.adapter;

import android.content.DialogInterface;

import com.beldavio.food.activities.ContactInviteCallback;
import com.beldavio.food.task.SendInviteSmsTask;

import java.util.Objects;

final class InviteConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Refers to the InviteClickListener, whose adapter, row holder and keyword are read at click
     * time.
     */
    private InviteClickListener holder;
    /**
     * Holds the phone number that InviteClickListener passes in; it becomes the first task
     * argument.
     */
    private String keyword;

    InviteConfirmListener(InviteClickListener holder, String keyword) {
        this.holder = holder;
        this.keyword = keyword;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new SendInviteSmsTask(holder.adapter.activity, new ContactInviteCallback(
                Objects.requireNonNull(holder.adapter.activity), holder.holder)).execute(
                keyword, holder.keyword, true);
    }
}
