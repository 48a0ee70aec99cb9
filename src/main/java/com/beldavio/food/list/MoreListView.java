/*
 * Extends ListView with a paging footer (a LoadMoreView) whose clicks go to a
 * MoreListClickListener. A fetch starts with loadMore, which puts the footer into its loading look
 * and calls the OnLoadMoreListener. The caller then reports the outcome through loadMoreComplete
 * or, for a first page, refreshComplete. Both compare the returned list with pageSize: a shorter
 * page detaches the footer and clears hasMoreData, a full page keeps it, and a failure keeps it
 * with the retry text.
 */
package com.beldavio.food.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.beldavio.food.AppLimits;
import com.beldavio.food.views.LoadMoreView;
import com.beldavio.foods.R;

import java.util.Collection;

/**
 * 支持“更多”功能的列表
 *
 */
public class MoreListView extends ListView implements AbsListView.OnScrollListener {
	private static final int DEFAULT = 0;
	static final int LOADING = 4;

	public int loadState = DEFAULT;
	private LoadMoreView footerView;
	private Context context;
	private OnLoadMoreListener loadMoreListener;
	public boolean hasMoreData = true;
	private int pageSize = 10;
	
	public MoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context);
	}

	public MoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooter(context);
	}

	/**
	 * Runs from both constructors. resetFooter reads footerView and context, so both are assigned
	 * before it is called.
	 */
	private void initFooter(Context context) {
		this.context = context;
		footerView = new LoadMoreView(context);
		footerView.footer.setOnClickListener(new MoreListClickListener(this));
		resetFooter();
		addFooterView(footerView);
		hasMoreData = true;
		super.setOnScrollListener(this);
	}

	/**
	 * 进入加载更多状态
	 */
	public final void prepareLoadMore() {
		Log.d("MoreListView", "prepareForLoadMore");
		loadState = LOADING;
		// Removing before re-adding leaves exactly one copy of the footer at the end of the list,
		// whether or not an earlier short page had detached it.
		removeFooterView(footerView);
		addFooterView(footerView);
		hasMoreData = true;
		footerView.setVisibility(View.VISIBLE);
		footerView.setFooterText(context.getString(R.string.pull_to_loadmore_moring));
		footerView.setLoading(true);
	}
	
	private void resetFooter() {
		Log.d("MoreListView", "resetFooter");
		loadState = DEFAULT;
		footerView.setVisibility(View.VISIBLE);
		footerView.setFooterText(context.getString(R.string.pull_to_loadmore_more));
		footerView.setLoading(false);
		footerView.setClickable(true);
	}

	/**
	 * 设置尾部背景
	 * @param resId
	 */
	public final void setFooterBackground(int resId) {
		if (footerView != null) {
			if (footerView.footer != null) {
				footerView.footer.setBackgroundResource(resId);
				// The cast above requires the footer's inner view to sit in a LinearLayout. Only
				// the selector_content background also gets a top margin of
				// AppLimits.contentMargin; any other resource leaves the margins unchanged.
				if (resId == R.drawable.selector_content) {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) footerView.footer
							.getLayoutParams();
					layoutParams.setMargins(layoutParams.leftMargin, AppLimits.contentMargin,
							layoutParams.rightMargin, layoutParams.bottomMargin);
					footerView.footer.setLayoutParams(layoutParams);
				}
			}
		}
	}

	/**
	 * 设置尾部底部距离
	 * @param bottomMargin
	 */
	public final void setFooterBottomMargin(int bottomMargin) {
		if (footerView != null) {
			if (footerView.footer != null) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) footerView.footer
						.getLayoutParams();
				// The top margin is reset to 0, which undoes any contentMargin set by
				// setFooterBackground. The left and right margins are kept.
				layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin, bottomMargin);
				footerView.footer.setLayoutParams(layoutParams);
			}
		}
	}
	
	public final void setLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}
	
	/**
	 * Handles a further page. With pageSize 10, a successful list of 10 keeps the footer with the
	 * more text, while 4 items or a null list detach it and set hasMoreData to false. On failure
	 * the footer stays, and errorMsg is shown as a toast only when it is non-empty.
	 */
	public final void loadMoreComplete(boolean success, Collection list, String errorMsg) {
		Log.d("MoreListView", "onLoadMoreComplete");
		loadState = DEFAULT;
		footerView.setVisibility(View.VISIBLE);
		footerView.setLoading(false);
		footerView.setClickable(true);
		if (success) {
			if (list == null || list.size() < pageSize) {
				footerView.setFooterText(context.getString(R.string.pull_to_loadmore_nomore));
				removeFooterView(footerView);
				hasMoreData = false;
			} else {
				footerView.setFooterText(context.getString(R.string.pull_to_loadmore_more));
			}
		} else {
			footerView.setFooterText(context.getString(R.string.pull_to_loadmore_more));
			if (!TextUtils.isEmpty(errorMsg)) {
				Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Follows the loadMoreComplete rules, and also toasts emptyMsg for an empty or null successful
	 * list. Neither completion method re-attaches a removed footer; only prepareLoadMore does.
	 */
	public final void refreshComplete(boolean success, Collection list, String errorMsg, String emptyMsg) {
		Log.d("MoreListView", "onRefreshComplete");
		loadState = DEFAULT;
		footerView.setVisibility(View.VISIBLE);
		footerView.setLoading(false);
		footerView.setClickable(true);
		if (success) {
			if (list == null || list.size() == 0) {
				footerView.setFooterText(context.getString(R.string.pull_to_loadmore_nomore));
				removeFooterView(footerView);
				hasMoreData = false;
				if (!TextUtils.isEmpty(emptyMsg)) {
					Toast.makeText(context, emptyMsg, Toast.LENGTH_SHORT).show();
				}
			} else if (list.size() < pageSize) {
				footerView.setFooterText(context.getString(R.string.pull_to_loadmore_nomore));
				removeFooterView(footerView);
				hasMoreData = false;
			} else {
				footerView.setFooterText(context.getString(R.string.pull_to_loadmore_more));
			}
		} else {
			footerView.setFooterText(context.getString(R.string.pull_to_loadmore_more));
			if (!TextUtils.isEmpty(errorMsg)) {
				Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
			}
		}
		// Returns to the first row after every refresh, whether it succeeded or not.
		setSelection(0);
	}
	
	/**
	 * The footer enters its loading look before the listener runs, so a listener that calls
	 * loadMoreComplete synchronously leaves the final state. With no listener set, the footer
	 * stays in the loading look.
	 */
	public final void loadMore() {
		Log.d("MoreListView", "onLoadMore");
		prepareLoadMore();
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}
	
	/**
	 * Affects only later completion calls: with 100, a page of 50 items counts as the last one.
	 */
	public final void enableLargePageSize() {
		pageSize = 100;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

}
