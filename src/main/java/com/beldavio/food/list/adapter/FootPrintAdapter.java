/*
 * Loads footprint entries page by page through FootprintLoader and binds each one into a row with
 * avatar, name, content and a time-ago label. loadFirstPage and loadMore set loadMode before
 * asking the loader. The loader answers through onSuccess or onError, which use loadMode to
 * replace or extend the items and to pick the callback method. pageIndex counts pages already
 * appended.
 */
package com.beldavio.food.list.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldavio.food.AppLimits;
import com.beldavio.food.model.Footprint;
import com.beldavio.food.callbacks.ListLoadListener;
import com.beldavio.food.callbacks.LoadType;
import com.beldavio.food.list.loader.ListLoader;
import com.beldavio.food.list.loader.FootprintLoader;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.ImageLoader;
import com.beldavio.food.utils.TextFormatter;
import com.beldavio.foods.R;

import java.util.Collection;

public final class FootPrintAdapter extends BaseListAdapter implements DataLoadListener {
	private final int itemLayoutRes = R.layout.item_foot_print;
	private Activity activity;
	private String keyword;
	/**
	 * Read when a response arrives, so each result is handled as belonging to the most recent
	 * request made.
	 */
	private LoadType loadMode;
	/**
	 * Index of the last page added; reset to 0 on refresh success and raised by one only on each
	 * load-more success, so a failed load-more asks for the same page again. Example: after a
	 * refresh, loadMore asks for page 1, then page 2.
	 */
	private int pageIndex = 0;
	private ListLoadListener callback;
	private ListLoader loader;
	private ImageLoader imageLoader = null;

	public FootPrintAdapter(Activity activity, ListLoadListener callback) {
		super(activity);
		this.activity = activity;
		this.callback = callback;
		this.loader = new FootprintLoader(this.activity);
		this.imageLoader = new ImageLoader(true);
	}

	public final void cancelImageLoads() {
		if (imageLoader != null) {
			imageLoader.cancel();
		}
	}

	/**
	 * Keeps the keyword so later loadMore calls pass the same value; page 0 is requested.
	 */
	public final void loadFirstPage(String keyword) {
		this.keyword = keyword;
		this.loadMode = LoadType.REFRESH;
		this.loader.refresh(this, this.keyword, 0);
	}

	@Override
	public final void onError(Throwable e) {
		CommonUtils.logDebug("onError:" + e);
		String err = CommonUtils.getErrorMessage(activity, e);
		this.callback.onLoadComplete(err, this.loadMode);
	}

	@Override
	public final void onSuccess(Collection coll) {
		// Refresh drops old items before adding new ones; a null collection still clears the list
		// and is passed to the callback as is.
		if (this.loadMode == LoadType.REFRESH) {
			pageIndex = 0;
			clearItems();
			if (coll != null) {
				appendItems(coll);
			}
			callback.onItemsLoaded(coll);
		} else if (this.loadMode == LoadType.LOADMORE) {
			pageIndex++;
			if (coll != null) {
				appendItems(coll);
			}
			callback.onMoreItemsLoaded(coll);
		}
	}

	public final void loadMore() {
		this.loadMode = LoadType.LOADMORE;
		this.loader.loadMore(this, this.keyword, pageIndex + 1);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		FriendViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(itemLayoutRes, null);
		} else {
			view = convertView;
		}
		// A null item leaves the view unbound, returning it as inflated or recycled.
		Footprint fp = (Footprint) getItem(position);
		if (fp == null) {
			CommonUtils.logDebug("fp is null.");
		} else {
			holder = new FriendViewHolder(view);
			try {
				// Background and side margins are reset on every bind, with a zero bottom margin,
				// because a recycled view may still carry the extra bottom margin given to a last
				// row.
				holder.itemLayout.setBackgroundResource(R.drawable.selector_content);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
				layoutParams.setMargins(AppLimits.limit, 0, AppLimits.limit, 0);
				holder.itemLayout.setLayoutParams(layoutParams);
				// A single item keeps selector_content. Otherwise the first row is top, the last
				// row is bottom with an extra bottom margin only when listView.hasMoreData is false,
				// and every other row is center.
				if (getCount() > 1) {
					holder.itemLayout.setBackgroundResource(R.drawable.selector_content_center);
					if (position == 0) {
						holder.itemLayout.setBackgroundResource(R.drawable.selector_content_top);
					} else if (position == (getCount() - 1) && !listView.hasMoreData) {
						holder.itemLayout.setBackgroundResource(R.drawable.selector_content_bottom);
						layoutParams = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
						layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, AppLimits.limit);
						holder.itemLayout.setLayoutParams(layoutParams);
					}
				}
				// The avatar is requested only for a non-empty URL; otherwise the placeholder
				// replaces a recycled row's avatar.
				if (!TextUtils.isEmpty(fp.avatarUrl)) {
					this.imageLoader.display(fp.avatarUrl, R.drawable.ico_default_user, holder.avatar, 15, 0);
				} else {
					holder.avatar.setImageResource(R.drawable.ico_default_user);
				}
				holder.name.setText(fp.name);
				holder.info.setText(fp.content);
				holder.date.setText(TextFormatter.formatTimeAgo(activity, fp.time));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return view;
	}

	@Override
	public final void onMovedToScrapHeap(View view) {
	}
}
