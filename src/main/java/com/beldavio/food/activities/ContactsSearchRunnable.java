/*
 * Uploads the phone contacts when they change: a contacts string is built into lastQuery, and an
 * UploadContactsTask starts only if that string is non-empty and checkMd5Changed reports a change.
 */
package com.beldavio.food.activities;

import android.text.TextUtils;

import com.beldavio.food.task.UploadContactsTask;

final class ContactsSearchRunnable implements Runnable {
	private ContactsQueryHandler holder;

	ContactsSearchRunnable(ContactsQueryHandler holder) {
		this.holder = holder;
	}

	public final void run() {
		if (this.holder.activity.phoneContacts.size() > 0) {
			this.holder.activity.lastQuery = ContactsActivity
					.buildContactsString(this.holder.activity.phoneContacts);
			if ((!TextUtils.isEmpty(this.holder.activity.lastQuery))
					&& (this.holder.activity.checkMd5Changed(this.holder.activity.lastQuery))) {
				this.holder.activity.postTask = new UploadContactsTask(
						this.holder.activity, new ContactsPostListener(
								this.holder.activity));
				// md5Value is read after checkMd5Changed has run and is passed ahead of the
				// contacts string.
				this.holder.activity.postTask
						.execute(new String[] { this.holder.activity.md5Value,
								this.holder.activity.lastQuery });
			}
		}
	}
}
