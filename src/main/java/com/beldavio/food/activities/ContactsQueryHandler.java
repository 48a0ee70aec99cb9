/*
 * Turns the contacts query result into the activity's phone contact list and then shows that list
 * merged with the cached contacts. Each row's phone is normalized, and rows whose phone is invalid
 * are dropped. The remaining rows become ContentValues, the activity deduplicates them, and a
 * search refresh is posted one second later. The cursor is closed and the loading dialog dismissed
 * even if processing throws. Afterwards, a user with no bound phone gets a bind prompt unless the
 * stored bind-later time falls today.
 */
package com.beldavio.food.activities;

import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.DateUtil;
import com.beldavio.food.utils.PhoneUtils;
import com.beldavio.foods.R;

import java.util.ArrayList;

/** Process the retrieval from content resolver. */
final class ContactsQueryHandler extends AsyncQueryHandler {

	final ContactsActivity activity;

	public ContactsQueryHandler(ContactsActivity activity, ContentResolver cr) {
		super(cr);
		this.activity = activity;
	}

	@Override
	protected void onQueryComplete(int token, Object cookieResult, Cursor cursor) {
		try {
			if (cursor != null && cursor.getCount() > 0) {
				ArrayList<ContentValues> datas = new ArrayList<>();
				// Columns are read by position (1 is the name, 2 the phone, 3 the sort key), so
				// the query projection must list them in that order.
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					ContentValues values = new ContentValues();
					// Normalize the phone.
					String phone = PhoneUtils.normalize(cursor.getString(2));
					if (!PhoneUtils.isValid(phone)) {
						continue;
					}
					String name = cursor.getString(1);
					String sortKey = cursor.getString(3);
					values.put("phone", phone);
					values.put("name", name);
					values.put("sort_key", sortKey);
					values.put("view_type", "3");
					datas.add(values);
				}
				activity.phoneContacts = activity.removeDuplicates(datas);
				// Update our UI. Delay 1 second.
				Handler handler = new Handler();
				handler.postDelayed(new ContactsSearchRunnable(this), 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.logError(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// Dismiss loading dialog.
			CommonUtils.dismissLoadingDialog();
		}
		// Runs even after an exception or an empty result; in that case phoneContacts keeps its
		// earlier value.
		activity.showContacts(activity.mergeContacts(activity.phoneContacts, activity.cachedContacts));
		// We inform the user to bind in case he/she hasn't.
		if (TextUtils.isEmpty(LeheApplication.userPrefs.getPhone()) && !DateUtil.isToday(LeheApplication.userPrefs.getBindLaterTime())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setInverseBackgroundForced(true);
			builder.setTitle(R.string.sweet_tip);
			builder.setMessage(R.string.contacts_number_bind_tip);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setNegativeButton(R.string.contacts_number_bind_later, new ContactsBindLaterDialogListener(activity));
			builder.setPositiveButton(R.string.contacts_number_bind_now, new ContactsBindNowDialogListener(activity));
			builder.show();
		}
	}
}
