package com.beldavio.food.activities;

import com.beldavio.food.list.OnLoadMoreListener;

/** Refresh the adapter. */
final class SearchLoadMoreListener implements OnLoadMoreListener {

	private SearchResultActivity activity;

	SearchLoadMoreListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// Every load-more request asks the adapter for the next page.
		activity.adapter.loadMore();
	}

}
