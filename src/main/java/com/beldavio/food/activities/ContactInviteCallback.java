/*
 * Callback for an invite SMS sent from a contacts row. On success it records the invite time for
 * the row's number in HistoryStore's contact_invited table and in the in-memory
 * LeheApplication.contactsInvited map. It then turns the row's button into an invite-again button.
 * Failures only show a toast.
 */
package com.beldavio.food.activities;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.storage.HistoryStore;
import com.beldavio.food.list.adapter.ContactViewHolder;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.DateUtil;
import com.beldavio.foods.R;

public final class ContactInviteCallback extends ListenerAdapter {

	private ContactsActivity activity;
	
	private ContactViewHolder row;
	
	public ContactInviteCallback(ContactsActivity activity, ContactViewHolder row) {
		this.activity = activity;
		this.row = row;
	}

	@Override
	public final void onStart() {
		CommonUtils.showShortToast(this.activity, R.string.contacts_invite_sending);
	}

	@Override
	public final void onItem(Object item) {
		CommonUtils.showShortToast(this.activity, R.string.contacts_invite_succeed);
		// The number is read back from the row's view and trimmed; an empty number skips both the
		// record and the button change.
		String phone = this.row.phoneNumber.getText().toString().trim();
        if(!TextUtils.isEmpty(phone)) {
        	// Record when this number was last invited
        	HistoryStore store = null;
        	try {
    			store = new HistoryStore(activity);
    			try{
    				SQLiteDatabase db = store.getWritableDatabase();
    				try{
    					String[] selectionArgs = {phone};
    				    ContentValues values = new ContentValues();
    				    long now = System.currentTimeMillis();
    				    values.put("optTime", DateUtil.formatDateTime(now));
    				    values.put("optLongTime", now);
    				    // Update by phone first and insert a row with the phone column only when
    				    // none matched. For example, a first invite updates 0 rows and inserts; a
    				    // repeat updates 1 row and inserts nothing.
    				    if(db.update("contact_invited", values, "phone=?", selectionArgs) == 0) {
    				    	values.put("phone", phone);
    				    	db.insert("contact_invited", null, values);
    				    }
    				    // The in-memory map is updated only when the database write did not throw,
    				    // and it gets the same millis stored in optLongTime.
    				    LeheApplication.contactsInvited.put(phone, now);
    				}catch(Exception e) {
    					e.printStackTrace();
    				}finally{
    					if(db != null) db.close();
    				}
    			} catch(Exception e) {
    				e.printStackTrace();
    			}
    		} catch(Exception e) {
    			e.printStackTrace();
    		} finally {
    			if(store != null) store.close();
    		}
        	// The button changes even if the database write failed, since every exception above is
        	// only printed.
        	this.row.inviteButton.setText(R.string.contacts_invite_again);
        	this.row.inviteButton.setBackgroundResource(R.drawable.selector_butn_invite_again);
        }
	}

	@Override
	public final void onError() {
		CommonUtils.showShortToast(activity, R.string.contacts_invite_failed);
	}

}
