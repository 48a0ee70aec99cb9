/*
 * Close button handler: a tap finishes the feedback activity.
 */
package com.beldavio.food.activities;

import android.view.View;

final class FeedbackCloseClickListener implements View.OnClickListener {
	private FeedbackActivity activity;

	FeedbackCloseClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.finish();
	}
}
