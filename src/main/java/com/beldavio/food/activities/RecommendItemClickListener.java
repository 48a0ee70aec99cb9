package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.model.Vendor;
import com.beldavio.food.utils.Navigator;

final class RecommendItemClickListener implements View.OnClickListener {
	private RecommendActivity activity;
	private Vendor item;

	RecommendItemClickListener(RecommendActivity paramRecommendActivity,
			Vendor paramVendor) {
		this.activity = paramRecommendActivity;
		this.item = paramVendor;
	}

	public final void onClick(View paramView) {
		// Falls back to page 0 when the base layout's tag is missing or not an integer.
		int i = 0;
		try {
			i = Integer.parseInt(this.activity.getBaseLayout().getTag()
					.toString());
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		// The constant is passed through unchanged. i is the page index taken from the tag.
		Navigator.openShakeVendor(this.activity, this.item, 6, i);
	}
}
