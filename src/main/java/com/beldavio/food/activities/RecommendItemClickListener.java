package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.model.Vendor;
import com.beldavio.food.utils.Navigator;

final class RecommendItemClickListener implements View.OnClickListener {
	private RecommendActivity activity;
	private Vendor item;

	RecommendItemClickListener(RecommendActivity activity,
			Vendor vendor) {
		this.activity = activity;
		this.item = vendor;
	}

	public final void onClick(View view) {
		// Falls back to background 0 when the base layout's tag is missing or not an integer.
		int background = 0;
		try {
			background = Integer.parseInt(this.activity.getBaseLayout().getTag()
					.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The constant is passed through unchanged. background is the tapped tile's background
		// index, which onClick kept as the base layout's tag.
		Navigator.openShakeVendor(this.activity, this.item, 6, background);
	}
}
