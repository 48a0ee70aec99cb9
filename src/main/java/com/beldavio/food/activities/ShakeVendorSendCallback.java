/*
 * Reports the result of a send from the vendor screen. A loading dialog is shown at the start and
 * closed on every ending. The parsed NoticeInfo decides the toast: send_succeed, send_failed, or
 * the server's own message.
 */
package com.beldavio.food.activities;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.model.NoticeInfo;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

final class ShakeVendorSendCallback extends ListenerAdapter {
    private ShakeVendorActivity shakeVendorActivity;

    ShakeVendorSendCallback(ShakeVendorActivity activity) {
        super();
        shakeVendorActivity = activity;
    }

    @Override
    public final void onStart() {
        CommonUtils.showLoadingDialog(shakeVendorActivity, R.string.sending);
    }

    @Override
    public final void onItem(Object o) {
        CommonUtils.dismissLoadingDialog();
        // Code 1 means success. Any other code shows the message that came with it. An answer
        // that could not be parsed arrives as null and counts as a failure.
        NoticeInfo info = (NoticeInfo) o;
        if (info == null)
            CommonUtils.showShortToast(shakeVendorActivity, R.string.send_failed);
        else if (info.getCode() == 1)
            CommonUtils.showShortToast(shakeVendorActivity, R.string.send_succeed);
        else {
            CommonUtils.showShortToast(shakeVendorActivity, info.getContent());
            // Code -4 also clears the changed flag in the user preferences.
            if (info.getCode() == -4)
                LeheApplication.userPrefs.setHasChanged(false);
        }
    }

    @Override
    public final void onFinish() {
        CommonUtils.dismissLoadingDialog();
    }

    @Override
    public final void onError() {
        // The dialog may still be open here, so it is closed before the failure toast.
        CommonUtils.dismissLoadingDialog();
        CommonUtils.showShortToast(shakeVendorActivity, R.string.send_failed);
    }
}
