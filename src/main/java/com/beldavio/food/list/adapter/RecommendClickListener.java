/*
 * Handles a tap on a grid cell whose photo has no URL: stores the photo as the activity's chosen
 * dish, then opens the portrait picker with the vendor and dish name. The adapter's activity must
 * be a RecommendDishActivity.
 */
package com.beldavio.food.list.adapter;

import android.view.View;

import com.beldavio.food.activities.RecommendDishActivity;
import com.beldavio.food.model.Photo;
import com.beldavio.food.utils.InputDialogs;

final class RecommendClickListener implements View.OnClickListener {
	private Photo photo;
	private PhotoGridAdapter adapter;

	RecommendClickListener(PhotoGridAdapter adapter, Photo photo) {
		this.adapter = adapter;
		this.photo = photo;
	}

	@Override
	public final void onClick(View v) {
		((RecommendDishActivity) adapter.activity).chosenDish = photo;
		InputDialogs.showPortraitPicker(9, adapter.activity, adapter.dishInfo, photo.getName());
	}
}
