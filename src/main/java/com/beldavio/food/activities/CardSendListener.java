/*
 * Reacts to a card send request made from CardActivity. A sending dialog is shown at start and
 * dismissed on item, finish or error. The returned NoticeInfo is written straight into the
 * activity's package-visible views, so those views must exist before the request runs.
 */
package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.model.NoticeInfo;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

final class CardSendListener extends ListenerAdapter {
    private CardActivity activity;

    CardSendListener(CardActivity act) {
        activity = act;
    }

    @Override
    public final void onStart() {
        CommonUtils.showLoadingDialog(activity, R.string.sending);
    }

    @Override
    public final void onItem(Object item) {
        CommonUtils.dismissLoadingDialog();

        // A null item casts without error and is handled below; an item of any other type throws
        // ClassCastException here.
        NoticeInfo info = (NoticeInfo) item;

        // Code 1 is success: it swaps the card layout for the success layout. Any other code
        // toasts the server's content text. An unparsable answer arrives as null: a failure.
        if (info == null) {
            CommonUtils.showShortToast(activity, R.string.send_failed);
        } else if (info.getCode() == 1) {
            // Title and content are filled in before the layouts swap, so the success layout never
            // shows empty text.
            activity.succeedTitleView.setText(info.getTitle());
            activity.succeedContentView.setText(info.getContent());
            
            activity.cardLayout.setVisibility(View.GONE);
            activity.succeedLayout.setVisibility(View.VISIBLE);
            
            CommonUtils.showShortToast(activity, R.string.send_succeed);
        } else {
            CommonUtils.showShortToast(activity, info.getContent());

            // Code -4 also clears the user preferences' changed flag, after its content text has
            // been toasted.
            if (info.getCode() == -4) {
                LeheApplication.userPrefs.setHasChanged(false);
            }
        }
    }

    @Override
    public final void onFinish() {
        CommonUtils.dismissLoadingDialog();
    }

    @Override
    public final void onError() {
        CommonUtils.dismissLoadingDialog();
        // Errors always use the fixed failure string, because no NoticeInfo is available here.
        CommonUtils.showShortToast(activity, R.string.send_failed);
    }
}
