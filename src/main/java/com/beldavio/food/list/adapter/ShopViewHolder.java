/*
 * Holds the views of one shop row, found by ID once in the constructor. An adapter can then set
 * name, mark, score bar, average, category, address, distance, recommend, favourite and photo
 * counts, and coupon and tuan images without searching the row again.
 */
package com.beldavio.food.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldavio.foods.R;

public final class ShopViewHolder {
	public ImageView couponImage;
	public TextView nameText;
	public ImageView markImage;
	public RatingBar scoreBar;
	public TextView avgText;
	public TextView categoryText;
	public TextView addressText;
	public TextView distanceText;
	public View countLayout;
	public View recommendLayout;
	public TextView recommendText;
	private View favouriteLayout;
	public TextView favouriteCountText;
	private View photoLayout;
	public TextView photoCountText;
	public ImageView tuanImage;
	public View itemLayout;

	public ShopViewHolder(View view) {
		// The lookups run in order inside one try block, so if a lookup or cast throws, the
		// exception is printed and the fields after the failing one stay null; code using the
		// holder must allow for null fields.
		try {
			this.nameText = (TextView) view.findViewById(R.id.tvName);
			this.markImage = (ImageView) view.findViewById(R.id.ivMark);
			this.scoreBar = (RatingBar) view.findViewById(R.id.rbScore);
			this.avgText = (TextView) view.findViewById(R.id.tvAvg);
			this.categoryText = (TextView) view.findViewById(R.id.tvCategory);
			this.addressText = (TextView) view.findViewById(R.id.tvAddress);
			this.distanceText = (TextView) view.findViewById(R.id.tvDistance);
			this.countLayout = view.findViewById(R.id.layoutCount);
			this.recommendLayout = view.findViewById(R.id.layoutRecommend);
			this.recommendText = (TextView) view.findViewById(R.id.tvRecommend);
			this.favouriteLayout = view.findViewById(R.id.layoutFavourite);
			this.favouriteCountText = (TextView) view.findViewById(R.id.tvFavouriteCount);
			this.photoLayout = view.findViewById(R.id.layoutPhoto);
			this.photoCountText = (TextView) view.findViewById(R.id.tvPhotoCount);
			this.couponImage = (ImageView) view.findViewById(R.id.ivCoupon);
			this.tuanImage = (ImageView) view.findViewById(R.id.ivTuan);
			this.itemLayout = view.findViewById(R.id.layoutItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
