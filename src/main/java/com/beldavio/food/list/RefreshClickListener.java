package com.beldavio.food.list;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	private RefreshListView listView;

	RefreshClickListener(RefreshListView rlview) {
		listView = rlview;
	}

	@Override
	public final void onClick(View v) {
		// This is the same guard as the load-more footer: REFRESHING or LOADING blocks a new
		// refresh.
		if ((listView.state != RefreshListView.REFRESHING) && (listView.state != RefreshListView.LOADING)) {
			this.listView.startRefresh();
		}
	}
}
