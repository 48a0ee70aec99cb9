/*
 * Shows a feedback send's progress on the submitting screen: a loading dialog from onStart, then a
 * toast. Success also closes the screen; failure leaves it open.
 */
package com.beldavio.food.activities;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

final class FeedbackSendCallback extends ListenerAdapter {
    private FeedbackSubmitClickListener owner;

    FeedbackSendCallback(FeedbackSubmitClickListener act) {
        owner = act;
    }
    
    @Override
    public final void onStart() {
        // All three callbacks act on the activity owned by the FeedbackSubmitClickListener.
        CommonUtils.showLoadingDialog(owner.activity, R.string.sending);
    }

    @Override
    public final void onItem(Object retValue) { 
        // Both outcomes dismiss the dialog that onStart showed before showing their toast; the
        // returned value itself is ignored.
        CommonUtils.dismissLoadingDialog();
        CommonUtils.showShortToast(owner.activity, R.string.send_succeed);
        owner.activity.finish();
    }

    @Override
    public final void onError() {
        CommonUtils.dismissLoadingDialog();
        CommonUtils.showShortToast(owner.activity, R.string.send_failed);
    }
}
