/*
 * Closes the owning CommonActivity when the attached view is clicked.
 */
package com.beldavio.food.activities;

import android.view.View;

final class CommonCloseListener implements View.OnClickListener {

	private CommonActivity activity;

	CommonCloseListener(CommonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
