/*
 * Finishes RookieActivity when the attached view is clicked, closing that screen.
 */
package com.beldavio.food.activities;

import android.view.View;

final class RookieCloseListener implements View.OnClickListener {

	private RookieActivity activity;

	RookieCloseListener(RookieActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
