/*
 * Click listener that closes the comment screen by finishing its CommentActivity.
 */
package com.beldavio.food.activities;

import android.view.View;

final class CommentCloseClickListener implements View.OnClickListener {
    private CommentActivity commentActivity;

    CommentCloseClickListener(CommentActivity activity) {
        commentActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        commentActivity.finish();
    }
}
