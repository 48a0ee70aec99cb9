/*
 * StringCallback that puts the delivered text into the comment screen's contentInput field.
 */
package com.beldavio.food.activities;

import com.beldavio.food.callbacks.StringCallback;

final class CommentTextCallback implements StringCallback {
    private CommentActivity commentActivity;

    CommentTextCallback(CommentActivity activity) {
        commentActivity = activity;
    }

    @Override
    public final void onResult(String text) {
        this.commentActivity.contentInput.setText(text);
        // Placing the selection at the text length moves the cursor to the end, so further typing
        // appends.
        this.commentActivity.contentInput
                .setSelection(this.commentActivity.contentInput.getText().toString().length());
    }
}
