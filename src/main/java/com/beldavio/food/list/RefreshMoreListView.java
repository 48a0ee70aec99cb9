package com.beldavio.food.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.beldavio.food.views.LoadMoreView;
import com.beldavio.foods.R;

/**
 * List that loads further pages from a tappable footer. The footer stays hidden until the first
 * load starts.
 */
public class RefreshMoreListView extends RefreshListView implements AbsListView.OnScrollListener {
	private LoadMoreView footerView;
	private OnLoadMoreListener loadMoreListener;
	private int pageSize = 10;

	public RefreshMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context);
	}

	public RefreshMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooter(context);
	}

	private void initFooter(Context context) {
		footerView = new LoadMoreView(context);
		footerView.setOnClickListener(new LoadMoreClickListener(this));
		addFooterView(footerView);
		// The view starts in state 0 with the footer idle, clickable and hidden, so an empty list
		// shows no footer.
		state = 0;
		footerView.setLoading(false);
		footerView.setClickable(true);
		footerView.setFooterText(getContext().getString(R.string.pull_to_loadmore_more));
		footerView.setVisibility(View.GONE);
		setFooterDividersEnabled(false);
	}

	/**
	 * Sets state LOADING before notifying the listener, so taps that arrive during the load are ignored
	 * by LoadMoreClickListener. With no listener set, the footer stays shown as loading and
	 * nothing is asked to load.
	 */
	public final void startLoadMore() {
		state = LOADING;
		footerView.setLoading(true);
		footerView.setVisibility(View.VISIBLE);
		footerView.setFooterText(getContext().getString(R.string.pull_to_loadmore_moring));
		setFooterDividersEnabled(true);
		if (loadMoreListener != null)
			loadMoreListener.onLoadMore();
	}
}
