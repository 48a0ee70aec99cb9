/*
 * Builds and shows Android AlertDialogs for confirmations, a two-item picture source picker, phone
 * number entry and single, plain or multiple choice lists. The static helpers take every resource
 * they need as arguments. The instance methods read title, icon and button labels from fields, and
 * only the title can be changed, through the constructor. The two number-entry dialogs create a
 * fresh EditText in inputField, so getInputText reads the most recently shown one, typically from
 * the positive-button listener. Instance methods catch and log any exception, so a dialog that
 * fails to show is silent to the caller.
 */
package com.beldavio.food.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.InviteType;
import com.beldavio.food.model.Vendor;
import com.beldavio.foods.R;

public final class InputDialogs {
	private EditText inputField;

	/**
	 * Default title for every instance dialog unless the int constructor replaces it.
	 */
	private int titleRes = R.string.dialog_select_price;

	private int iconRes = android.R.drawable.ic_dialog_info;

	private int cancelRes = R.string.cancel;

	private int okRes = R.string.ok;

	public InputDialogs() {

	}

	/**
	 * Only the title changes; icon and button labels keep their defaults.
	 */
	public InputDialogs(int msid) {
		this.titleRes = msid;
	}

	/**
	 * 显示带确认和取消按钮的消息对话框
	 * 
	 * @param msgRes
	 */
	public static void showMessageDialog(Activity contextActivity,
			OnClickListener mlistener, int titleRes, int msgRes) {

		AlertDialog.Builder builder = new AlertDialog.Builder(contextActivity);
		builder.setTitle(titleRes);
		builder.setMessage(msgRes);
		builder.setIcon(android.R.drawable.ic_dialog_info);

		// A null listener means the negative button just dismisses, so only the positive button
		// reaches mlistener.
		builder.setNegativeButton(R.string.msg_negative, null);
		builder.setPositiveButton(R.string.msg_positive, mlistener);
		builder.show();

	}

	/**
	 * 头像选图片(相机或相册)
	 */
	public static boolean showPortraitPicker(int action,
			Activity contextActivity, Vendor m, String uploadCouponUrl) {

		AlertDialog.Builder builder = new AlertDialog.Builder(contextActivity);

		builder.setTitle(R.string.contacts_portrait_choose);

		CharSequence[] items = {
				contextActivity.getString(R.string.contacts_portrait_camera),
				contextActivity.getString(R.string.contacts_portrait_gallery) };

		// The listener receives the tapped index, 0 for the camera entry and 1 for the gallery
		// entry, along with action, vendor and URL.
		builder.setItems(items, new ConfirmDialogListener(contextActivity,
				action, m, uploadCouponUrl));

		AlertDialog alert = builder.create();
		alert.show();

		// Always true; the dialog is asynchronous, so this does not mean the user picked anything.
		return true;

	}

	public String getInputText() {

		// Before either number-entry dialog has run there is no field, so the result is empty.
		if (inputField == null) {
			return "";
		}

		return inputField.getText().toString();
	}

	public void showPhoneInputDialog(Activity contextActivity,
			OnClickListener mlistener) {
		try {

			inputField = new EditText(contextActivity);
			inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
			inputField.setHint(R.string.coupon_tel_hint);

			String num = LeheApplication.userPrefs.getPhone();

			// Prefill order is the saved phone from preferences, then the application's
			// phoneNumber; a null or the literal text "null" in any case becomes empty.
			if (TextUtils.isEmpty(num)) {
				num = LeheApplication.phoneNumber;
			}

			if (num == null || num.equalsIgnoreCase("null")) {
				num = "";
			}

			inputField.setText(num);
			inputField.setBackgroundDrawable(contextActivity.getResources()
					.getDrawable(R.drawable.bg_inputbar));

			AlertDialog.Builder builder = new AlertDialog.Builder(
					contextActivity);
			builder.setTitle(titleRes);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setView(inputField);
			builder.setPositiveButton(okRes, mlistener);
			builder.setNegativeButton(cancelRes, new DismissClickListener(this));
			builder.show();

		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.logError(e);
		}

	}

	public void showSingleChoice(final Activity contextActivity,
			final String[] array, final int curIndex,
			final OnClickListener mlistener) {
		try {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					contextActivity);
			builder.setTitle(titleRes);
			builder.setIcon(iconRes);

			// curIndex marks the row shown as checked; Android treats -1 as none.
			builder.setSingleChoiceItems(array, curIndex, mlistener);

			// Row taps and Cancel go to the same listener, so it must tell them apart by which: a
			// row index versus DialogInterface.BUTTON_NEGATIVE.
			builder.setNegativeButton(cancelRes, mlistener);

			builder.show();

		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.logError(e);
		}
	}

	public void showItemsDialog(Activity contextActivity, String[] array,
			OnClickListener mlistener) {

		try {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					contextActivity);
			builder.setTitle(titleRes);
			builder.setIcon(iconRes);

			// Tapping a row closes the dialog and passes its index as which.
			builder.setItems(array, mlistener);

			builder.setNegativeButton(cancelRes, null);

			builder.show();

		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.logError(e);
		}

	}

	public void showMultiChoice(Activity contextActivity, String[] array,
			boolean[] curItems, OnMultiChoiceClickListener mulListener,
			OnClickListener mlistener) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					contextActivity);
			builder.setTitle(titleRes);
			builder.setIcon(iconRes);
			builder.setMultiChoiceItems(array, curItems, mulListener);
			builder.setPositiveButton(okRes, mlistener);
			// OK and Cancel share mlistener and are told apart by which; per-row toggles go to
			// mulListener.
			builder.setNegativeButton(cancelRes, mlistener);
			builder.show();

		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.logError(e);
		}
	}

	public void showContactsNumberDialog(InviteType inviteType,
			Activity contextActivity, OnClickListener mlistener) {
		try {

			inputField = new EditText(contextActivity);
			inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
			inputField.setHint(R.string.contacts_number_bind_hint);

			String num = LeheApplication.userPrefs.getPhone();

			if (TextUtils.isEmpty(num)) {
				num = LeheApplication.phoneNumber;
			}

			if (num == null || num.equalsIgnoreCase("null")) {
				num = "";
			}

			inputField.setText(num);
			inputField.setBackgroundDrawable(contextActivity.getResources()
					.getDrawable(R.drawable.bg_inputbar));

			AlertDialog.Builder builder = new AlertDialog.Builder(
					contextActivity);
			builder.setTitle(titleRes);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setView(inputField);
			// Message text follows inviteType; any other value, including null, leaves the dialog
			// without a message.
			if (inviteType == InviteType.NORMAL) {
				builder.setMessage(contextActivity
						.getString(R.string.contacts_number_dialog_desc));
			} else if (inviteType == InviteType.INVITE) {
				builder.setMessage(contextActivity
						.getString(R.string.contacts_number_dialog_desc_invite));
			} else if (inviteType == InviteType.ASK) {
				builder.setMessage(contextActivity
						.getString(R.string.contacts_number_dialog_desc_ask));
			}
			builder.setPositiveButton(okRes, mlistener);
			// Cancel gets a listener holding both this instance and the activity, unlike the phone
			// dialog's DismissClickListener.
			builder.setNegativeButton(cancelRes,
					new HideKeyboardClickListener(this, contextActivity));
			builder.show();

		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.logError(e);
		}
	}
}
