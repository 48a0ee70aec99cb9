/*
 * Handles the confirm button of a dialog that asks for a phone number. It reads the typed text
 * from InputDialogs, normalizes it with PhoneUtils and checks it, showing a short toast and
 * stopping if it is empty or invalid. For a usable number it starts AddShakeUserTask with a
 * SavePhoneCallback, then opens AskActivity with the vendor and the friend's uuid, name and phone.
 */
package com.beldavio.food.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.beldavio.food.activities.AskActivity;
import com.beldavio.food.model.Vendor;
import com.beldavio.food.task.AddShakeUserTask;
import com.beldavio.foods.R;

final class AskContactClickListener implements DialogInterface.OnClickListener {

	private InputDialogs contacts;
	private Activity activity;
	private Vendor vendor;
	private String friendUuid;
	private String friendName;
	private String friendPhone;

	AskContactClickListener(InputDialogs contacts, Activity activity,
			Vendor vendor, String friendUuid, String friendName,
			String friendPhone) {
		this.contacts = contacts;
		this.activity = activity;
		this.vendor = vendor;
		this.friendUuid = friendUuid;
		this.friendName = friendName;
		this.friendPhone = friendPhone;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String number = contacts.getInputText();
		// Normalizing comes before the emptiness check, so input that normalizes to nothing gets
		// the "empty" toast rather than the "invalid" one.
		number = PhoneUtils.normalize(number);

		if (TextUtils.isEmpty(number)) {
			CommonUtils.showShortToast(activity, R.string.contacts_number_empty);
			return;
		} else if (!PhoneUtils.isValid(number)) {
			CommonUtils.showShortToast(activity,
					R.string.contacts_number_illege);
			return;
		}
		// The task runs asynchronously, and AskActivity is started straight after it is launched,
		// without waiting for the callback's result.
		new AddShakeUserTask(activity, new SavePhoneCallback(this, number)).execute(number);
		// 转向提问
		Intent intent = new Intent(activity, AskActivity.class);
		intent.putExtra("EXTRA_VENDOR", vendor);
		intent.putExtra("EXTRA_FRIEND_UUID", friendUuid);
		intent.putExtra("EXTRA_FRIEND_NAME", friendName);
		intent.putExtra("EXTRA_FRIEND_PHONE", friendPhone);
		activity.startActivity(intent);
	}
}
