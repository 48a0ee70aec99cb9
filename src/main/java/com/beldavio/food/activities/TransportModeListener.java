/*
 * Sets the app-wide route mode from the checked transport radio button and recomputes the route.
 */
package com.beldavio.food.activities;

import android.widget.RadioGroup;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.RouteMode;
import com.beldavio.foods.R;

final class TransportModeListener implements RadioGroup.OnCheckedChangeListener {

	private NavigationActivity activity;

	TransportModeListener(NavigationActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rbDriving) {
			LeheApplication.routeMode = RouteMode.DRIVING;
		} else if (checkedId == R.id.rbTransit) {
			LeheApplication.routeMode = RouteMode.TRANSIT;
		} else if (checkedId == R.id.rbWalking) {
			LeheApplication.routeMode = RouteMode.WALKING;
		}
		// Called on every change, so an unknown id keeps the previous mode but still triggers a
		// route update.
		activity.updateRoute();
	}
}
