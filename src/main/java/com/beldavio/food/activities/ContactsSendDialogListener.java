package com.beldavio.food.activities;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.beldavio.food.list.adapter.ContactViewHolder;
import com.beldavio.food.task.AddShakeUserTask;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.InputDialogs;
import com.beldavio.food.utils.PhoneUtils;
import com.beldavio.foods.R;

/**
 * Reads the number typed into the input dialog and, if it passes the checks, starts a bind query
 * for that contact.
 */
final class ContactsSendDialogListener implements DialogInterface.OnClickListener {
	private ContactViewHolder adapter;
	private ContactsActivity activity;
	private InputDialogs numberSource;

	ContactsSendDialogListener(ContactsActivity paramContactsActivity,
			InputDialogs paramInputDialogs, ContactViewHolder paramContactViewHolder) {
		this.activity = paramContactsActivity;
		this.numberSource = paramInputDialogs;
		this.adapter = paramContactViewHolder;
	}

	public final void onClick(DialogInterface dialog, int which) {
		try {
			// The number is normalized first, so the empty check and the validity check both see
			// the cleaned form.
			String str = PhoneUtils.normalize(this.numberSource.getInputText());
			if (TextUtils.isEmpty(str))
				CommonUtils.showShortToast(this.activity,
						R.string.contacts_number_empty);
			else if (!PhoneUtils.isValid(str))
				CommonUtils.showShortToast(this.activity,
						R.string.contacts_number_illege);
			else
				new AddShakeUserTask(this.activity, new ContactBindCallback(
						this.activity, str, this.adapter)).execute(new String[] {str});
		} catch (Exception localException) {
			// Any failure is only logged. The dialog closes with no message to the user.
			localException.printStackTrace();
		}
	}
}
