/*
 * Requests pages of vendors from a FriendFavoriteLoader and receives the results through its own
 * DataLoadListener methods. refresh stores the filter and asks for page 0, and loadMore asks for
 * the page after pageIndex. onSuccess or onError handles each reply according to the loadType set
 * by the latest request, then reports to the ListLoadListener. getView recycles rows through
 * VendorViewHolder tags and attaches click listeners that read this adapter's activity and filter
 * fields.
 */
package com.beldavio.food.list.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldavio.food.AppLimits;
import com.beldavio.food.LeheApplication;
import com.beldavio.food.model.Vendor;
import com.beldavio.food.callbacks.ListLoadListener;
import com.beldavio.food.callbacks.LoadType;
import com.beldavio.food.list.loader.ListLoader;
import com.beldavio.food.list.loader.FriendFavoriteLoader;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

import java.util.Collection;

/**
 * Pages vendors from a FriendFavoriteLoader into card-style rows. Each row shows name, category and
 * average. Familiar vendors add either a chat button or an arrow.
 */
@SuppressWarnings("unchecked")
public final class FriendVendorAdapter extends BaseListAdapter implements
        DataLoadListener {
    Activity activity;
    /**
     * category, keyword and region are package-visible so VendorShareClickListener can read them
     * when its button is clicked.
     */
    String category;
    String keyword;
    String region;

    /**
     * True when the refresh keyword equals LeheApplication.deviceId, ignoring case. getView then
     * shows the arrow instead of the chat button on familiar rows.
     */
    private boolean isOwnList = false;

    private ListLoader loader;
    private ListLoadListener callback;
    /**
     * Kind of the latest request. A reply is handled by this value, not by the request that
     * produced it.
     */
    private LoadType loadType;
    /**
     * Last page loaded. It grows only on a successful load-more, so after a failure loadMore asks
     * for the same page again. Example: refresh leaves it at 0, loadMore asks for page 1, and
     * success sets it to 1.
     */
    private int pageIndex = 0;

    private final int layoutId = R.layout.item_friend_vendor;

    public FriendVendorAdapter(Activity activity, ListLoadListener callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        loader = new FriendFavoriteLoader(activity);
    }

    public void loadMore() {
        loadType = LoadType.LOADMORE;
        loader.loadMore(this, pageIndex + 1, keyword);
    }

    public void refresh(String keyword, String category, String region) {
        this.keyword = keyword;
        this.category = category;
        this.region = region;

        isOwnList = keyword != null
                && keyword.equalsIgnoreCase(LeheApplication.deviceId);

        loadType = LoadType.REFRESH;
        // Only the keyword reaches the loader; category and region are kept for the share
        // listener.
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
        // A refresh replaces the rows even when data is null, which leaves the list empty. If no
        // request has been made, loadType is null and neither branch runs.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        VendorViewHolder holder = null;

        try {
            if (convertView != null) {
                view = convertView;
                holder = (VendorViewHolder) convertView.getTag();
            } else {
                LayoutInflater infater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = infater.inflate(layoutId, null);
                holder = new VendorViewHolder(view);
                view.setTag(holder);
            }

            // Background and side margins are reset on every bind because a recycled row may still
            // carry the bottom background and margin of its previous position.
            holder.itemLayout.setBackgroundResource(R.drawable.selector_content);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.itemLayout
                    .getLayoutParams();
            params.setMargins(AppLimits.limit, 0, AppLimits.limit, 0);
            holder.itemLayout.setLayoutParams(params);
            // A single row keeps the plain background. With more rows, row 0 is the top and the
            // middle rows are centre. The last row becomes the bottom, with an extra bottom
            // margin, only when listView.hasMoreData is false.
            if (getCount() > 1) {
                holder.itemLayout
                        .setBackgroundResource(R.drawable.selector_content_center);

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

            final Vendor item = (Vendor) getItem(position);

            if (item == null) {
                return view;
            }

            holder.name.setText(item.getName());
            holder.category.setText(item.getCategory());
            holder.avgText.setText(activity.getString(R.string.avg_content,
                    item.getAvgScore()));

            // Familiarity above 5 counts as familiar: 6 shows the badge, 5 hides it.
            if (item.getFamiliarity() > 5) {
                holder.familiarIcon.setVisibility(View.VISIBLE);
                holder.familiarText.setVisibility(View.VISIBLE);

                if (isOwnList) {
                    holder.chatButton.setVisibility(View.GONE);
                    holder.arrow.setVisibility(View.VISIBLE);
                } else {
                    holder.chatButton.setVisibility(View.VISIBLE);

                    // Listeners are replaced on each bind so a recycled row acts on its current
                    // vendor.
                    holder.chatButton
                            .setOnClickListener(new VendorShareClickListener(
                                    this, item));

                    holder.arrow.setVisibility(View.GONE);
                }
            } else {
                holder.familiarIcon.setVisibility(View.GONE);
                holder.familiarText.setVisibility(View.GONE);
                holder.chatButton.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.VISIBLE);
            }

            holder.itemLayout.setOnClickListener(new VendorItemClickListener(
                    this, item));
        } catch (Exception e) {
            // On failure the row is returned as far as it was bound. It is null if inflation
            // itself failed.
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onMovedToScrapHeap(View view) {

    }

}
