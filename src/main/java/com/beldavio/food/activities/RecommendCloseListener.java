package com.beldavio.food.activities;

import android.view.View;

final class RecommendCloseListener implements View.OnClickListener {

	private RecommendDishActivity activity;

	RecommendCloseListener(RecommendDishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Finishes the recommend dish activity when the close view is clicked.
		activity.finish();
	}
}
