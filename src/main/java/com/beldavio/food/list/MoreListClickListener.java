package com.beldavio.food.list;

import android.util.Log;
import android.view.View;

final class MoreListClickListener implements View.OnClickListener {
	private MoreListView listView;

	MoreListClickListener(MoreListView rlview) {
		listView = rlview;
	}

	@Override
	public final void onClick(View v) {
		Log.d("MoreListView", "onClick");
		// Any loadState other than LOADING starts loadMore. The log line is written for every tap,
		// including ignored ones.
		if (this.listView.loadState != MoreListView.LOADING) {
			this.listView.loadMore();
		}
	}
}
