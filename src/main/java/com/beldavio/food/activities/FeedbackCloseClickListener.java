package com.beldavio.food.activities;

import android.view.View;

final class FeedbackCloseClickListener implements View.OnClickListener {
	private FeedbackActivity activity;

	FeedbackCloseClickListener(FeedbackActivity paramFeedbackActivity) {
		this.activity = paramFeedbackActivity;
	}

	public final void onClick(View paramView) {
		// Closes without submitting.
		this.activity.finish();
	}
}
