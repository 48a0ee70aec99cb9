/*
 * Click handler that opens the recommended-dish screen for ShakeVendorActivity's vendor, read from
 * the activity's field at click time.
 */
package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.utils.Navigator;

final class ShakeVendorDishesClickListener implements View.OnClickListener {
	
	private ShakeVendorActivity activity;
	
	ShakeVendorDishesClickListener(ShakeVendorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		Navigator.openRecommendDish(this.activity, this.activity.vendor);
	}
	
}
