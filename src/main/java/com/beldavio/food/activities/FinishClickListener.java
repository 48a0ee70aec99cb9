/*
 * Finishes the navigation activity when the attached view is clicked, closing that screen.
 */
package com.beldavio.food.activities;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	private NavigationActivity activity;

	FinishClickListener(NavigationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
