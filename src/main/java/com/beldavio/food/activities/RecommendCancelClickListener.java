package com.beldavio.food.activities;

import android.view.View;

final class RecommendCancelClickListener implements View.OnClickListener {
	private RecommendActivity activity;

	RecommendCancelClickListener(RecommendActivity paramRecommendActivity) {
		this.activity = paramRecommendActivity;
	}

	public final void onClick(View paramView) {
		// scrollHelper may be null, for example before any scrolling has started.
		if (this.activity.scrollHelper != null)
			this.activity.scrollHelper.cancel();
	}
}
