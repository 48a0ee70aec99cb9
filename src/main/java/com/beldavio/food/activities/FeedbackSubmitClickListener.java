package com.beldavio.food.activities;

import android.text.TextUtils;
import android.view.View;

import com.beldavio.food.task.SendAdviceTask;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

final class FeedbackSubmitClickListener implements View.OnClickListener {
	final FeedbackActivity activity;

	FeedbackSubmitClickListener(FeedbackActivity paramFeedbackActivity) {
		this.activity = paramFeedbackActivity;
	}

	public final void onClick(View paramView) {
		CommonUtils.hideKeyboard(this.activity);
		// The original text is sent unchanged. Stripping is used only for the emptiness check.
		String str = this.activity.contentEditText.getText().toString();
		// Text made only of ASCII spaces, full-width spaces and newlines counts as empty. Tabs are
		// not stripped.
		if (TextUtils.isEmpty(str.replaceAll(" ", "").replaceAll("　", "").replaceAll("\n", "")))
			CommonUtils.showShortToast(this.activity, R.string.feedback_empty);
		else
			new SendAdviceTask(this.activity, new CardSendFinishListener(this)).execute(new String[] {str });
	}
}
