package com.beldavio.food.list;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {
	private RefreshMoreListView listView;

	LoadMoreClickListener(RefreshMoreListView rlview) {
		listView = rlview;
	}

	@Override
	public final void onClick(View v) {
		// Taps are ignored while state is LOADING or REFRESHING, so a load that has already
		// started is not started a second time.
		if ((listView.state != RefreshListView.LOADING) && (listView.state != RefreshListView.REFRESHING)) {
			this.listView.startLoadMore();
		}
	}
}
