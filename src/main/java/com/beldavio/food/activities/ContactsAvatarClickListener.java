/*
 * A tap on the avatar opens the portrait picker for the contacts screen.
 */
package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.utils.InputDialogs;

final class ContactsAvatarClickListener implements View.OnClickListener {
	private ContactsActivity activity;

	ContactsAvatarClickListener(ContactsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// The constant 5 and both null arguments go to the picker unchanged.
		InputDialogs.showPortraitPicker(5, this.activity, null, null);
	}
}
