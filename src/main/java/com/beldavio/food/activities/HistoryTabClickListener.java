package com.beldavio.food.activities;

import android.view.View;

final class HistoryTabClickListener implements View.OnClickListener {
	private HistoryActivity activity;

	HistoryTabClickListener(HistoryActivity paramHistoryActivity) {
		this(paramHistoryActivity, (byte) 0);
	}

	private HistoryTabClickListener(HistoryActivity paramHistoryActivity,
			byte paramByte) {
		this.activity = paramHistoryActivity;
	}

	public final void onClick(View paramView) {
		// Clicks during a tab animation are dropped, so previousTabId is never overwritten
		// mid-transition.
		if (!this.activity.isAnimating) {
			// The old tab must be saved before checkedTabId changes, or the previous tab is lost.
			this.activity.previousTabId = this.activity.checkedTabId;
			this.activity.checkedTabId = paramView.getId();
			this.activity.startClickAnim(true);
		}
	}
}
