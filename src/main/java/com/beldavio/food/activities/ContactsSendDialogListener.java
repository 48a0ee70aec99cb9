/*
 * Confirms a number typed into an input dialog for one contact row: the text is normalized, then
 * checked for being empty and for validity, with a toast for each failure, and a valid number
 * starts an AddShakeUserTask whose ContactBindCallback gets that number and row.
 */
package com.beldavio.food.activities;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.beldavio.food.list.adapter.ContactViewHolder;
import com.beldavio.food.task.AddShakeUserTask;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.InputDialogs;
import com.beldavio.food.utils.PhoneUtils;
import com.beldavio.foods.R;

final class ContactsSendDialogListener implements DialogInterface.OnClickListener {
	private ContactViewHolder row;
	private ContactsActivity activity;
	private InputDialogs numberSource;

	ContactsSendDialogListener(ContactsActivity activity,
			InputDialogs numberSource, ContactViewHolder row) {
		this.activity = activity;
		this.numberSource = numberSource;
		this.row = row;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Any exception while reading or checking the input is caught and only printed, so it
		// never leaves the dialog click.
		try {
			String number = PhoneUtils.normalize(this.numberSource.getInputText());
			if (TextUtils.isEmpty(number))
				CommonUtils.showShortToast(this.activity,
						R.string.contacts_number_empty);
			else if (!PhoneUtils.isValid(number))
				CommonUtils.showShortToast(this.activity,
						R.string.contacts_number_illege);
			else
				new AddShakeUserTask(this.activity, new ContactBindCallback(
						this.activity, number, this.row)).execute(new String[] {number});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
