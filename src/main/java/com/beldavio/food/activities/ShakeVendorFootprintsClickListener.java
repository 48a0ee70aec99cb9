/*
 * Click handler that opens the footprint screen for the vendor held in ShakeVendorActivity's
 * vendor field when the click happens.
 */
package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.utils.Navigator;

final class ShakeVendorFootprintsClickListener implements View.OnClickListener {
	
	private ShakeVendorActivity activity;
	
	ShakeVendorFootprintsClickListener(ShakeVendorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		Navigator.openFootprint(this.activity, this.activity.vendor);
	}
	
}
