/*
 * Loads notices through a ShakeMessageLoader a page at a time and renders each one as a card row
 * with an icon chosen by notice type. refresh asks for page 0 and loadMore for the page after
 * pageIndex. onSuccess replaces or extends the rows according to the loadType set by the latest
 * request, then reports back to the ListLoadListener.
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
import com.beldavio.food.model.Notice;
import com.beldavio.food.callbacks.ListLoadListener;
import com.beldavio.food.callbacks.LoadType;
import com.beldavio.food.list.loader.ShakeMessageLoader;
import com.beldavio.food.list.loader.ListLoader;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.TextViewHelper;
import com.beldavio.foods.R;

import java.util.Collection;

public final class MessageAdapter extends BaseListAdapter implements
		DataLoadListener {
	private ListLoader loader;
	private ListLoadListener callback;
	private LoadType loadType;
	private Activity activity;
	/**
	 * Last page loaded. It is incremented only on a successful load-more, so loadMore after a
	 * failure asks for the same page.
	 */
	private int pageIndex = 0;

	private final int layoutId = R.layout.item_notice;

	public MessageAdapter(Activity activity, ListLoadListener callback) {
		super(activity);
		this.activity = activity;
		this.callback = callback;
		// ShakeMessageLoader takes no keyword, so refresh and loadMore pass only the page.
		loader = new ShakeMessageLoader(activity);
	}

	public void refresh() {
		loadType = LoadType.REFRESH;
		loader.refresh(this, 0);
	}

	@Override
	public void onError(Throwable cause) {
		CommonUtils.logDebug("onError:" + cause);
		String msg = CommonUtils.getErrorMessage(activity, cause);
		callback.onLoadComplete(msg, loadType);
	}

	@Override
	public void onSuccess(Collection data) {
		// On refresh the rows are cleared even when data is null. Before any request loadType is
		// null and neither branch runs.
		if (loadType == LoadType.REFRESH) {
			pageIndex = 0;

			clearItems();
			if (data != null) {
				appendItems(data);
			}
			callback.onItemsLoaded(data);
		} else if (loadType == LoadType.LOADMORE) {
			pageIndex++;

			if (data != null) {
				appendItems(data);
			}
			callback.onMoreItemsLoaded(data);
		}

	}

	public void loadMore() {
		loadType = LoadType.LOADMORE;
		loader.loadMore(this, pageIndex + 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		NoticeViewHolder holder = null;

		Notice item = (Notice) getItem(position);
		// A null item returns convertView untouched, which may be null or may still show an
		// earlier notice.
		if (item == null) {
			return convertView;
		}

		// Inflation runs outside the try block here, so a failure in it reaches the caller.
		if (convertView != null) {
			view = convertView;
			holder = (NoticeViewHolder) convertView.getTag();
		} else {
			LayoutInflater infater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = infater.inflate(layoutId, null);
			holder = new NoticeViewHolder(view);
			view.setTag(holder);
		}

		try {
			holder.itemLayout
					.setBackgroundResource(R.drawable.selector_content);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.itemLayout
					.getLayoutParams();
			params.setMargins(AppLimits.limit, 0, AppLimits.limit, 0);
			holder.itemLayout.setLayoutParams(params);
			if (getCount() > 1) {
				holder.itemLayout
						.setBackgroundResource(R.drawable.selector_content_center);

				if (position == 0) {
					holder.itemLayout
							.setBackgroundResource(R.drawable.selector_content_top);
					// The top row gets a top margin. Its bottom margin is taken from topMargin,
					// which the reset above has just set to 0.
					params = (LinearLayout.LayoutParams) holder.itemLayout
							.getLayoutParams();
					params.setMargins(params.leftMargin, AppLimits.limit,
							params.rightMargin, params.topMargin);
					holder.itemLayout.setLayoutParams(params);
				} else if (position == getCount() - 1 && !listView.hasMoreData) {
					holder.itemLayout
							.setBackgroundResource(R.drawable.selector_content_bottom);
					params = (LinearLayout.LayoutParams) holder.itemLayout
							.getLayoutParams();
					params.setMargins(params.leftMargin, params.topMargin,
							params.rightMargin, AppLimits.limit);
					holder.itemLayout.setLayoutParams(params);
				}
			}

			// Shown by default, so a recycled row does not keep the hidden arrow of an earlier
			// type-11 notice.
			holder.arrow.setVisibility(View.VISIBLE);

			// A type with no branch, for example 0 or 14, keeps 0, and setImageResource(0) leaves
			// the icon empty.
			int iconResource = 0;
			if (item.getType() == 1) {
				iconResource = R.drawable.ico_mes_coupon;
			} else if (item.getType() == 2) {
				iconResource = R.drawable.ico_mes_favor;
			} else if (item.getType() == 3) {
				iconResource = R.drawable.ico_mes_comment;
			} else if (item.getType() == 4) {
				iconResource = R.drawable.ico_mes_group;
			} else if (item.getType() == 6) {
				iconResource = R.drawable.ico_mes_mes;
			} else if (item.getType() == 5) {
				iconResource = R.drawable.ico_mes_newuser;
			} else if (item.getType() == 7) {
				iconResource = R.drawable.ico_mes_version;
			} else if (item.getType() == 8) {
				iconResource = R.drawable.ico_mes_activty;
			} else if (item.getType() == 9) {
				iconResource = R.drawable.ico_mes_skill;
			} else if (item.getType() == 10) {
				iconResource = R.drawable.ico_mes_tuan;
			} else if (item.getType() == 11) {
				iconResource = R.drawable.ico_mes_impression;
				holder.arrow.setVisibility(View.GONE);
			} else if (item.getType() == 12) {
				iconResource = R.drawable.ico_mes_photo;
			} else if (item.getType() == 13) {
				iconResource = R.drawable.ico_mes_lottery;
			}
			// The date is always hidden in this list.
			holder.date.setVisibility(View.GONE);

			holder.icon.setImageResource(iconResource);
			// The title view shows the notice's info text and the info view shows its title; the
			// info view is hidden when that title is empty.
			holder.title.setText(item.info);

			if (TextUtils.isEmpty(item.title)) {
				holder.info.setVisibility(View.GONE);
			} else {
				holder.info.setText(item.title);
				holder.info.setVisibility(View.VISIBLE);
			}

			TextViewHelper.highlightHashtags(holder.title);
			TextViewHelper.highlightHashtags(holder.info);
		} catch (Exception e) {
			// Errors while binding are printed and the row is returned partly bound.
			e.printStackTrace();
		}

		return view;
	}

	@Override
	public void onMovedToScrapHeap(View view) {

	}

}
