/*
 * Called by RefreshMoreListView.startLoadMore after it shows the loading footer.
 */
package com.beldavio.food.list;

public interface OnLoadMoreListener {
	void onLoadMore();
}
