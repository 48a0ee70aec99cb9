/*
 * Tab click handler for the history screen.
 */
package com.beldavio.food.activities;

import android.view.View;

final class HistoryTabClickListener implements View.OnClickListener {
	private HistoryActivity activity;

	HistoryTabClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// Clicks during an animation are dropped; otherwise the old tab id is saved before the
		// clicked view's id replaces it, and the click animation starts.
		if (!this.activity.isAnimating) {
			this.activity.previousTabId = this.activity.checkedTabId;
			this.activity.checkedTabId = view.getId();
			this.activity.startClickAnim(true);
		}
	}
}
