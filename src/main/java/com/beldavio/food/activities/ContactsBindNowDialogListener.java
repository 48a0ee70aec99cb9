/*
 * Dialog button handler that puts the contacts screen into normal bind mode and opens its coupon
 * dialog.
 */
package com.beldavio.food.activities;

import android.content.DialogInterface;

import com.beldavio.food.InviteType;

final class ContactsBindNowDialogListener implements DialogInterface.OnClickListener {
	private ContactsActivity activity;

	ContactsBindNowDialogListener(ContactsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// bindMode is assigned before the coupon dialog is shown, with the same InviteType given
		// to both.
		this.activity.bindMode = InviteType.NORMAL;
		this.activity.showCouponDialog(null, InviteType.NORMAL);
	}
}
