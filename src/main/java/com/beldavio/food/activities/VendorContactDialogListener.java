/*
 * Handles the confirm button of a phone-number input dialog on the vendor screen. The typed text
 * is normalized, and empty or invalid numbers are rejected with separate toasts. A valid number is
 * sent with AddShakeUserTask, whose result goes to a BindCallback holding this listener and the
 * number.
 */
package com.beldavio.food.activities;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.beldavio.food.task.AddShakeUserTask;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.InputDialogs;
import com.beldavio.food.utils.PhoneUtils;
import com.beldavio.foods.R;

final class VendorContactDialogListener implements DialogInterface.OnClickListener {
    final ShakeVendorActivity shakeVendorActivity;
    private InputDialogs contactHolder;

    VendorContactDialogListener(ShakeVendorActivity activity, InputDialogs inputDialogs) {
        shakeVendorActivity = activity;
        contactHolder = inputDialogs;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Both checks and the task use the normalized string, so the value that is validated is
        // the value that is sent.
        String phone = PhoneUtils.normalize(contactHolder.getInputText());
        if (TextUtils.isEmpty(phone)) {
            CommonUtils.showShortToast(shakeVendorActivity, R.string.contacts_number_empty);
        } else if (!PhoneUtils.isValid(phone)) {
            CommonUtils.showShortToast(shakeVendorActivity, R.string.contacts_number_illege);
        } else {
            // A failure while starting the task is only printed and shows no toast.
            try {
                new AddShakeUserTask(shakeVendorActivity, new BindCallback(this, phone)).execute(phone);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
