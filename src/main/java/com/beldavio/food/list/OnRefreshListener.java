package com.beldavio.food.list;

/**
 * Called by RefreshListView after its header has switched to the refreshing text. The load ends
 * with RefreshListView.refreshComplete.
 */
public interface OnRefreshListener {
	void onRefresh();
}
