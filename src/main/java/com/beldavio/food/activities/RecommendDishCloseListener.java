/*
 * Finishes RecommendDishActivity when the attached close view is clicked, dismissing the dish
 * screen.
 */
package com.beldavio.food.activities;

import android.view.View;

final class RecommendDishCloseListener implements View.OnClickListener {

	private RecommendDishActivity activity;

	RecommendDishCloseListener(RecommendDishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
