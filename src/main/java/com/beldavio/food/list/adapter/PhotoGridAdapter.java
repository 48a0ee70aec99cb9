/*
 * Shows photos as a grid built from list rows. setData splits the photos into rows of columnCount
 * and keeps those with a non-empty URL in photos for the dialog. getView lays out one row as
 * equal-weight cells. A cell with a URL opens the photo dialog on tap; a cell without one shows
 * the add-new-food placeholder and opens the recommend flow.
 */
package com.beldavio.food.list.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.beldavio.food.AppLimits;
import com.beldavio.food.model.Photo;
import com.beldavio.food.model.Vendor;
import com.beldavio.food.utils.ImageLoader;
import com.beldavio.food.utils.TextFormatter;
import com.beldavio.foods.R;

import java.util.ArrayList;
import java.util.List;

public final class PhotoGridAdapter extends BaseAdapter {
	/**
	 * Each inner list is one grid row of at most columnCount photos; null until setData gets a
	 * non-empty list.
	 */
	private List<List<Photo>> pages;
	private final int itemLayoutRes = R.layout.item_photo;
	private int columnCount = 3;
	Activity activity;
	Vendor dishInfo;
	ArrayList<Photo> photos;
	public ImageLoader imageLoader = new ImageLoader(true);

	public PhotoGridAdapter(Activity activity, Vendor dishInfo) {
		this.activity = activity;
		this.dishInfo = dishInfo;
	}

	private List<Photo> getRow(int position) {
		return this.pages == null ? null : pages.get(position);
	}

	/**
	 * Null or empty input leaves earlier data as it was. Example: seven photos give rows of 3, 3
	 * and 1, so getCount returns 3.
	 */
	public final void setData(ArrayList<Photo> photos) {
		if ((photos != null) && (photos.size() > 0)) {
			try {
				this.photos = null;
				this.photos = new ArrayList<>();
				pages = null;
				this.pages = new ArrayList<>();
				List<Photo> row = null;
				for (int i = 0; i < photos.size(); i++) {
					int j = i % columnCount;
					if (j == 0) {
						row = new ArrayList<>();
					}
					Photo dc = photos.get(i);
					if (!TextUtils.isEmpty(dc.getPhotoUrl()))
						this.photos.add(dc);
					row.add(dc);
					// A row is closed when it fills or when the input ends, so the last row may be
					// short.
					if ((j == columnCount - 1) || (i == photos.size() - 1)) {
						this.pages.add(row);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final int getCount() {
		return this.pages == null ? 0 : this.pages.size();
	}

	@Override
	public final Object getItem(int position) {
		return getRow(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View cView, ViewGroup parent) {
		View root = null;
		PhotoNameViewHolder holder = null;
		List<Photo> row = getRow(position);
		LinearLayout ll = new LinearLayout(activity);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; orientation 0 is horizontal.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, -2);
		ll.setOrientation(0);
		ll.setLayoutParams(params);
		LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Every row gets columnCount cells; cells past the row's end stay empty with a transparent
		// background, so the weights keep each photo the same width on a short last row.
		for (int i = 0; i < columnCount; i++) {
			View v = vi.inflate(itemLayoutRes, null);
			if (i < row.size()) {
				final Photo dc = row.get(i);
				boolean hasPhoto = TextUtils.isEmpty(dc.getPhotoUrl()) ? false : true;
				holder = new PhotoNameViewHolder(v);
				if (hasPhoto) {
					imageLoader.display(TextFormatter.toSmallImageUrl(dc.getPhotoUrl()), R.drawable.bg_photo_default_gray, holder.photo, 0, 70);
					holder.photo.setOnClickListener(new PhotoClickListener(this, dc));
				} else {
					imageLoader.display(TextFormatter.toSmallImageUrl(dc.getPhotoUrl()), R.drawable.bg_photo_addnewfood, holder.photo, 0, 70);
					holder.photo.setOnClickListener(new RecommendClickListener(this, dc));
				}
				holder.name.setText(dc.getName());
			} else {
				v.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 1;
			layoutParams.setMargins(0, AppLimits.limit / 2, AppLimits.limit, 0);
			ll.addView(v, layoutParams);
		}
		root = ll;
		return root;
	}
}
