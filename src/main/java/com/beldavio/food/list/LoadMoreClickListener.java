package com.beldavio.food.list;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {
	private RefreshMoreListView listView;

	LoadMoreClickListener(RefreshMoreListView rlview) {
		listView = rlview;
	}

	@Override
	public final void onClick(View v) {
		// Taps are ignored while state is 6 or 4, so a load that has already started is not
		// started a second time.
		if ((listView.state != 6) && (listView.state != 4)) {
			this.listView.resetHeaderPadding();
		}
	}
}
