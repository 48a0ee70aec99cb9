/*
 * Loads recommended dishes into RecommendDishActivity behind a loading dialog. If any dishes
 * arrive it shows the list; otherwise it shows a failure toast and the no-message view.
 */
package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

import java.util.ArrayList;

final class RecommendDishCallback extends ListenerAdapter {

	private RecommendDishActivity activity;

	RecommendDishCallback(RecommendDishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		// Display loading dialog.
		CommonUtils.showLoadingDialog(activity, R.string.loading);
	}

	@Override
	public void onItem(Object item) {
		// Dismiss loading dialog.
		CommonUtils.dismissLoadingDialog();
		// The result is stored even when null or empty, so activity.dishes always holds the last
		// response, and an empty list is handled just like an error.
		activity.dishes = (ArrayList) item;
		if (activity.dishes != null && activity.dishes.size() > 0) {
			activity.showDishes(activity.dishes);
			activity.findViewById(R.id.tvNoMessage).setVisibility(View.GONE);
		} else {
			CommonUtils.showShortToast(activity, R.string.dish_load_failed);
			activity.findViewById(R.id.tvNoMessage).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onError() {
		// Dismiss loading dialog.
		CommonUtils.dismissLoadingDialog();
		CommonUtils.showShortToast(activity, R.string.dish_load_failed);
		activity.findViewById(R.id.tvNoMessage).setVisibility(View.VISIBLE);
	}
}
