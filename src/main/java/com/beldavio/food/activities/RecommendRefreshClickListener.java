package com.beldavio.food.activities;

import android.view.View;

final class RecommendRefreshClickListener implements View.OnClickListener {
	private RecommendActivity activity;

	RecommendRefreshClickListener(RecommendActivity paramRecommendActivity) {
		this.activity = paramRecommendActivity;
	}

	public final void onClick(View paramView) {
		// The refresh button runs the same path as going back.
		this.activity.handleBack();
	}
}
