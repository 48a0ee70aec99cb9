package com.beldavio.food.activities;

import android.view.View;

final class RecommendBackClickListener implements View.OnClickListener {
	private RecommendActivity activity;

	RecommendBackClickListener(RecommendActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// The back button runs the same path as the BACK key.
		this.activity.handleBack();
	}
}
