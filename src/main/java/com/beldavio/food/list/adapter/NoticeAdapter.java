/*
 * Loads friend news through a FriendNewsLoader and renders each notice as a card row with an icon,
 * title, info and relative time. refresh asks for page 0 and loadMore for the page after
 * pageIndex, both filtered by the public keyword. onSuccess replaces or extends the rows according
 * to the loadType set by the latest request, then reports to the ListLoadListener.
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
import com.beldavio.food.list.loader.ListLoader;
import com.beldavio.food.list.loader.FriendNewsLoader;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.TextFormatter;
import com.beldavio.food.utils.TextViewHelper;
import com.beldavio.foods.R;

import java.util.Collection;

public final class NoticeAdapter extends BaseListAdapter implements
        DataLoadListener {
    private ListLoader loader;
    private ListLoadListener callback;
    private LoadType loadType;
    private Activity activity;

    /**
     * Read on every refresh and loadMore. Changing it between calls makes the next page use the
     * new filter while earlier rows stay.
     */
    public String keyword;

    /**
     * Last page loaded; it grows only on a successful load-more. Example: after refresh it is 0,
     * loadMore asks for 1, and success makes it 1.
     */
    private int pageIndex = 0;

    private final int layoutId = R.layout.item_notice;

    public NoticeAdapter(Activity activity, ListLoadListener callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        this.loader = new FriendNewsLoader(activity);
    }

    public void refresh() {
        loadType = LoadType.REFRESH;
        loader.refresh(this, 0, keyword);
    }

    @Override
    public void onError(Throwable cause) {
        CommonUtils.logDebug("onError:" + cause);
        String msg = CommonUtils.getErrorMessage(activity, cause);
        callback.onLoadComplete(msg, loadType);
    }

    @Override
    public void onSuccess(Collection data) {
        if (loadType == LoadType.REFRESH) {
            // Rows are cleared even when data is null. Before any request loadType is null and
            // nothing runs.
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
        loader.loadMore(this, pageIndex + 1, keyword);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        NoticeViewHolder holder = null;

        Notice item = (Notice) getItem(position);
        // A null item returns convertView as is, possibly still showing another notice.
        if (item == null) {
            return convertView;
        }

        try {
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

            // Background and margins are reset on each bind because a recycled row may carry the
            // bottom styling of its former position.
            holder.itemLayout
                    .setBackgroundResource(R.drawable.selector_content);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.itemLayout
                    .getLayoutParams();
            params.setMargins(AppLimits.limit, 0, AppLimits.limit, 0);
            holder.itemLayout.setLayoutParams(params);
            if (getCount() > 1) {
                holder.itemLayout
                        .setBackgroundResource(R.drawable.selector_content_center);

                // Unlike MessageAdapter, the top row gets no extra top margin here.
                if (position == 0) {
                    holder.itemLayout
                            .setBackgroundResource(R.drawable.selector_content_top);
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

            // Only types 2, 3, 4 and 12 get an icon, and type 12 uses the impression icon here.
            // Any other type keeps 0, and setImageResource(0) leaves the icon empty.
            int iconResource = 0;

            if (item.getType() == 2) {
                iconResource = R.drawable.ico_mes_favor;
            } else if (item.getType() == 3) {
                iconResource = R.drawable.ico_mes_comment;
            } else if (item.getType() == 4) {
                iconResource = R.drawable.ico_mes_group;
            } else if (item.getType() == 12) {
                iconResource = R.drawable.ico_mes_impression;
            }

            holder.icon.setImageResource(iconResource);

            // An empty title or info hides its view, so a recycled row does not show old text.
            if (TextUtils.isEmpty(item.title)) {
                holder.title.setVisibility(View.GONE);
            } else {
                holder.title.setText(item.title);
                holder.title.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(item.info)) {
                holder.info.setVisibility(View.GONE);
            } else {
                holder.info.setText(item.info);
                holder.info.setVisibility(View.VISIBLE);
            }

            // commitTime is shown as a relative time through TextFormatter.formatTimeAgo.
            holder.date.setText(TextFormatter.formatTimeAgo(activity,
                    item.commitTime));

            // The arrow is always hidden in this list.
            holder.arrow.setVisibility(View.GONE);
            TextViewHelper.highlightHashtags(holder.title);
            TextViewHelper.highlightHashtags(holder.info);
        } catch (Exception e) {
            // Errors while binding are printed. The row is returned as far as it got, or null if
            // inflation failed.
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onMovedToScrapHeap(View view) {

    }

}
