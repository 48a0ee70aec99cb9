package com.beldavio.food.activities;

import android.view.View;

final class RecommendChangeClickListener implements View.OnClickListener {
	private RecommendActivity activity;

	RecommendChangeClickListener(RecommendActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// The "change" button shakes for the same keyword again: the shake sound's completion
		// reloads the list (RecommendActivity.onCompletion). The same null guard as enableShake.
		if (this.activity.shakeDetector != null)
			this.activity.shakeDetector.triggerShake();
	}
}
