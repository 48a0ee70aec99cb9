/*
 * Click handler that finishes the AskActivity it was built with, whatever view was clicked.
 */
package com.beldavio.food.activities;

import android.view.View;

final class AskCloseListener implements View.OnClickListener {
	
	private AskActivity activity;
	
	AskCloseListener(AskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
	
}
