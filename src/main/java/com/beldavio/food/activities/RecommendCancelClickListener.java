package com.beldavio.food.activities;

import android.view.View;

final class RecommendCancelClickListener implements View.OnClickListener {
	private RecommendActivity activity;

	RecommendCancelClickListener(RecommendActivity paramRecommendActivity) {
		this.activity = paramRecommendActivity;
	}

	public final void onClick(View paramView) {
		// The "change" button shakes for the same keyword again: the shake sound's completion
		// reloads the list (RecommendActivity.onCompletion). The same null guard as enableShake.
		if (this.activity.shakeDetector != null)
			this.activity.shakeDetector.triggerShake();
	}
}
