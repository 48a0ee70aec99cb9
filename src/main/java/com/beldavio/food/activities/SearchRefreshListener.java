package com.beldavio.food.activities;

import com.beldavio.food.list.OnLoadMoreListener;

/** Refresh the adapter. */
final class SearchRefreshListener implements OnLoadMoreListener {

	private SearchResultActivity activity;

	SearchRefreshListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		// Every load-more request asks the adapter for the next page.
		activity.adapter.loadMore();
	}

}
