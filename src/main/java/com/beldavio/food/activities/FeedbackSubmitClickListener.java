/*
 * Sends the feedback text after hiding the keyboard, unless the text is blank.
 */
package com.beldavio.food.activities;

import android.text.TextUtils;
import android.view.View;

import com.beldavio.food.task.SendAdviceTask;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

final class FeedbackSubmitClickListener implements View.OnClickListener {
	final FeedbackActivity activity;

	FeedbackSubmitClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		CommonUtils.hideKeyboard(this.activity);
		String content = this.activity.contentEditText.getText().toString();
		// Blank means nothing is left after removing ASCII spaces, full-width spaces and newlines;
		// tabs stay, so a lone tab still counts. The unstripped text is what gets sent.
		if (TextUtils.isEmpty(content.replaceAll(" ", "").replaceAll("　", "").replaceAll("\n", "")))
			CommonUtils.showShortToast(this.activity, R.string.feedback_empty);
		else
			new SendAdviceTask(this.activity, new FeedbackSendCallback(this)).execute(new String[] {content });
	}
}
