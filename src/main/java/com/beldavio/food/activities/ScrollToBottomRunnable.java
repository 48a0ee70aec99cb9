/*
 * Runnable that scrolls AskActivity's scrollView fully down to its last content when run.
 */
package com.beldavio.food.activities;

import android.view.View;

final class ScrollToBottomRunnable implements Runnable {
	
	private AskActivity activity;
	
	ScrollToBottomRunnable(AskActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		this.activity.scrollView.fullScroll(View.FOCUS_DOWN);
	}
	
}
