/*
 * Pages vendor search results through VendorSearchLoader and binds each Vendor into an item_vendor
 * row. refresh stores the query and region and starts page 0, and loadMore asks for page + 1. When
 * the loader calls back, onSuccess uses the recorded loadMode to replace or append the items and
 * then informs the ListLoadListener; onError passes a readable message with the same mode. getView
 * reads listView.hasMoreData for every row, so setListView must be called before rows are drawn.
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
import com.beldavio.food.model.Vendor;
import com.beldavio.food.callbacks.ListLoadListener;
import com.beldavio.food.callbacks.LoadType;
import com.beldavio.food.list.loader.VendorSearchLoader;
import com.beldavio.food.list.loader.ListLoader;
import com.beldavio.food.location.LocationHelper;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.TextFormatter;
import com.beldavio.foods.R;

import java.util.Collection;

/**
 * Vendor search results, loaded a page at a time through VendorSearchLoader. Each request records
 * loadMode so onSuccess knows whether to replace or append.
 */
public final class PagedVendorAdapter extends BaseListAdapter implements DataLoadListener
{
  private Activity activity;
  private ListLoadListener callback;
  private int itemLayout = R.layout.item_vendor;
  private ListLoader loader;
  private LoadType loadMode;
  private int page = 0;
  /**
   * Kept from the last refresh and resent with every loadMore, so later pages continue the same
   * search.
   */
  private String query = "";
  private String region = "";

  public PagedVendorAdapter(Activity activity, ListLoadListener callback)
  {
    super(activity);

    this.activity = activity;
    this.callback = callback;
    this.loader = new VendorSearchLoader(activity);
  }

  public final void loadMore() {
    this.loadMode = LoadType.LOADMORE;
    // Order is page, query, region: SearchVendorsTask reads them as page, search name and keys.
    this.loader.loadMore(this, new Object[] { Integer.valueOf(page + 1), this.query, this.region });
  }

  public final void refresh(String query, String region) {
    this.query = query;
    this.region = region;

    // With both query and region empty no request is made and loadMode stays as it was, though the
    // empty values are still stored for loadMore.
    if ((!TextUtils.isEmpty(this.query)) || (!TextUtils.isEmpty(this.region))) {
      this.loadMode = LoadType.REFRESH;
      this.loader.refresh(this, new Object[] { Integer.valueOf(0), this.query, this.region });
    }
  }

  public final void onError(Throwable error)
  {
	    CommonUtils.logDebug("onError:" + error);
	    String message = CommonUtils.getErrorMessage(this.activity, error);
	    this.callback.onLoadComplete(message, this.loadMode);
  }

  public final void onMovedToScrapHeap(View view)
  {
  }

  public final void onSuccess(Collection collection)
  {
    if (this.loadMode == LoadType.REFRESH) {
      // A refresh always lands on page 0, so the next loadMore requests page 1.
      this.page = 0;
      clearItems();
      if (collection != null) appendItems(collection);
      this.callback.onItemsLoaded(collection);
    } else if (this.loadMode == LoadType.LOADMORE) {
      this.page += 1;
      if (collection != null) appendItems(collection);
      this.callback.onMoreItemsLoaded(collection);
    }
  }

public final View getView(int position, View convertView, ViewGroup parent) {
	Vendor vendor = (Vendor)getItem(position);
	if (vendor == null) {
		CommonUtils.logDebug("vendor is null");
		return null;
	}
	else{
		try{
			ShopViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(itemLayout, null);
				holder = new ShopViewHolder(convertView);
				convertView.setTag(holder);
			}
			else {
				holder = (ShopViewHolder)convertView.getTag();
			}
			
			// Only the final row, once the list view reports no more pages, gets the extra bottom
			// margin AppLimits.limit; any other row, perhaps a recycled last one, gets 0 back.
			if ((this.listView.hasMoreData == false) && 
					(position == getCount() - 1)) {
		        LinearLayout.LayoutParams lp0 = (LinearLayout.LayoutParams)holder.itemLayout.getLayoutParams();
		        lp0.setMargins(lp0.leftMargin, lp0.topMargin, lp0.rightMargin, AppLimits.limit);
		        holder.itemLayout.setLayoutParams(lp0);
			} else {
		        LinearLayout.LayoutParams lp0 = (LinearLayout.LayoutParams)holder.itemLayout.getLayoutParams();
		        lp0.setMargins(lp0.leftMargin, lp0.topMargin, lp0.rightMargin, 0);
		        holder.itemLayout.setLayoutParams(lp0);
			}
			
			holder.nameText.setText(vendor.getName());
			holder.markImage.setVisibility(View.GONE);
			
			holder.scoreBar.setRating(vendor.getRating());
			
			// A non-positive average shows "?" rather than a formatted score.
			if (vendor.getAvgScore() > 0) {
				holder.avgText.setText(this.activity.getString(R.string.avg_content, vendor.getAvgScore()));
			}
			else{
				holder.avgText.setText("?");
			}
			
			holder.categoryText.setText(vendor.getCategory());
			
			// The address is hidden when the vendor has no location, so a recycled row shows no
			// stale address.
			if(vendor.getLocation()!=null){
				holder.addressText.setText(vendor.getLocation().getAddress());
				holder.addressText.setVisibility(View.VISIBLE);
			}
			else{
				holder.addressText.setVisibility(View.GONE);
			}
			
			// distanceTo receives the location even when it is null; only a positive distance is
			// shown, and 0 or less hides the text.
			int distance = LocationHelper.distanceTo(vendor.getLocation());
			if (distance > 0) {
				holder.distanceText.setText(this.activity.getString(R.string.distance, TextFormatter.formatDistance(this.activity, distance)));
				holder.distanceText.setVisibility(View.VISIBLE);
		    }
			else{
		        holder.distanceText.setVisibility(View.GONE);
		    }
			
			// Each visibility is set in both states so a recycled row does not keep a previous
			// vendor's badges; the recommend block is always hidden and the count block always
			// shown.
			holder.recommendLayout.setVisibility(View.GONE);
			
			holder.countLayout.setVisibility(View.VISIBLE);
			
			holder.favouriteCountText.setText(String.valueOf(vendor.getFavoriteCount()));
			holder.photoCountText.setText(String.valueOf(vendor.getPhotoCount()));
			
			// Coupon and tuan badges show only for status 1; any other value hides them.
			if (vendor.getCouponStatus() == 1) {
				holder.couponImage.setVisibility(View.VISIBLE);
			}
			else{
		        holder.couponImage.setVisibility(View.GONE);
			}
			
			if (vendor.getTuanStatus() == 1) {
				holder.tuanImage.setVisibility(View.VISIBLE);
		    }
			else{
		        holder.tuanImage.setVisibility(View.GONE);
		    }
		}
		catch (Exception ex) {
			// Any binding failure is printed and the row is dropped by returning null.
			ex.printStackTrace();
			return null;
		}
	}
	return convertView;
  }
}
