/*
 * Reports a comment send from CommentActivity as a toast. onItem shows send_succeed without
 * looking at the result object, and onError shows send_failed.
 */
package com.beldavio.food.activities;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

final class VendorCommentSendCallback extends ListenerAdapter {
    private CommentActivity commentActivity;

    VendorCommentSendCallback(CommentActivity activity) {
        commentActivity = activity;
    }

    @Override
    public final void onItem(Object o) {
        CommonUtils.showShortToast(commentActivity, R.string.send_succeed);
    }

    @Override
    public final void onError() {
        CommonUtils.showShortToast(commentActivity, R.string.send_failed);
    }
}
