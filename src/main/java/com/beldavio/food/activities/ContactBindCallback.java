/*
 * Callback for binding the user's own phone number from ContactsActivity. On success the number is
 * saved to userPrefs. When a contact row was given, an invite SMS is then sent to that row's
 * number through SendInviteSmsTask with a ContactInviteCallback. With no row, only a success toast
 * is shown.
 */
package com.beldavio.food.activities;

import android.widget.Toast;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.list.adapter.ContactViewHolder;
import com.beldavio.food.task.SendInviteSmsTask;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

final class ContactBindCallback extends ListenerAdapter {
	
	private ContactsActivity activity;
	
	private String phone;
	
	private ContactViewHolder row;
	
	public ContactBindCallback(ContactsActivity activity, String phone, ContactViewHolder row) {
		this.activity = activity;
		this.phone = phone;
		this.row = row;
	}

	@Override
	public final void  onStart() {
		CommonUtils.showLoadingDialog(this.activity, R.string.contacts_number_bind_binging);
	}
	
	@Override
	public final void onItem(Object item) {
		// The phone is saved first because the invite below reads it back through getPhone.
		LeheApplication.userPrefs.setPhone(this.phone);
		CommonUtils.dismissLoadingDialog();
		if(this.row != null) {
	    	String number = this.row.phoneNumber.getText().toString();
	    	SendInviteSmsTask task = new SendInviteSmsTask(this.activity, new ContactInviteCallback(this.activity, this.row));
			task.execute(LeheApplication.userPrefs.getPhone(), number, false);
		} else {
			Toast.makeText(this.activity, R.string.contacts_number_bind_succeed, Toast.LENGTH_SHORT).show();
		}
		// The bind text is refreshed in both branches, after the phone was saved above.
		this.activity.updateBindText();
	}
	
	@Override
	public final void onError() {
		CommonUtils.dismissLoadingDialog();
		Toast.makeText(this.activity, R.string.contacts_number_bind_failed, Toast.LENGTH_SHORT).show();
	}
	
}
