package com.beldavio.food.list;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	private RefreshListView listView;

	RefreshClickListener(RefreshListView rlview) {
		listView = rlview;
	}

	@Override
	public final void onClick(View v) {
		// This is the same guard as the load-more footer: state 4 or 6 blocks a new refresh.
		if ((listView.state != 4) && (listView.state != 6)) {
			this.listView.startRefresh();
		}
	}
}
