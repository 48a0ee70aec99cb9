/*
 * Shows a caller-supplied vendor list with the same item_vendor row binding as the paged vendor
 * adapter, but without paging, loaders or position-based margins. setItems keeps the caller's list
 * itself, so removeItem also removes from that list. Neither method notifies the view, so redraws
 * wait for notifyDataSetChanged. A null list reads as empty.
 */
package com.beldavio.food.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beldavio.food.model.Vendor;
import com.beldavio.food.location.LocationHelper;
import com.beldavio.food.utils.TextFormatter;
import com.beldavio.foods.R;

import java.util.ArrayList;

public final class VendorItemAdapter extends BaseAdapter 
{
	private ArrayList<Vendor> items;
	private Context context;
	private final int layoutId = R.layout.item_vendor;
	
	public VendorItemAdapter(Context context) 
	{
		this.context = context;
	}

	public final Vendor getItem(int position)
	{
		return this.items == null ? null : this.items.get(position);
	}

	public final long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0L;
	}

	public final void setItems(ArrayList<Vendor> items) 
	{
		this.items = items;
	}
	
	public final void removeItem(int index) 
	{
		if (this.items != null) 
		{
			// index must be within 0 to size - 1, since ArrayList.remove throws otherwise.
			this.items.remove(index);
		}
	}

	public final int getCount() 
	{
		return this.items == null ? 0 : this.items.size();
	}

	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		// An empty or missing list returns null. A null vendor returns convertView unchanged,
		// which may itself be null.
		if (this.items != null && this.items.size() > 0) 
		{
			final Vendor vendor = this.items.get(position);
			if(vendor!=null){
				ShopViewHolder holder;
				if (convertView == null) {
					LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(layoutId, null);
					holder = new ShopViewHolder(convertView);
					convertView.setTag(holder);
				}
				else {
					holder = (ShopViewHolder)convertView.getTag();
				}
				
				try {
					holder.nameText.setText(vendor.getName());
					holder.markImage.setVisibility(View.GONE);
					
					holder.scoreBar.setRating(vendor.getRating());
					
					// A non-positive average shows "?" instead of a score.
					if (vendor.getAvgScore() > 0) {
						holder.avgText.setText(context.getString(R.string.avg_content, vendor.getAvgScore()));
					} else {
						holder.avgText.setText("?");
					}
					
					holder.categoryText.setText(vendor.getCategory());
					
					if(vendor.getLocation()!=null){
						holder.addressText.setText(vendor.getLocation().getAddress());
						holder.addressText.setVisibility(View.VISIBLE);
					}
					else{
						holder.addressText.setVisibility(View.GONE);
					}

					// Only a positive distance is shown; 0 or less hides the field.
					int distance = LocationHelper.distanceTo(vendor.getLocation());
					if (distance > 0) {
						holder.distanceText.setText(context.getString(R.string.distance, TextFormatter.formatDistance(context, distance)));
						holder.distanceText.setVisibility(View.VISIBLE);
					} else {
						holder.distanceText.setVisibility(View.GONE);
					}
					
					holder.recommendLayout.setVisibility(View.GONE);
					
					holder.countLayout.setVisibility(View.VISIBLE);					
				
					holder.favouriteCountText.setText(String.valueOf(vendor.getFavoriteCount()));
					holder.photoCountText.setText(String.valueOf(vendor.getPhotoCount()));
					
					// Coupon and tuan badges appear only when their status is 1.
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
					// A binding error is printed and the partly bound row is still returned.
					ex.printStackTrace();
				}
			}
			return convertView;
		}
		else{
			return null;
		}
	}

}
