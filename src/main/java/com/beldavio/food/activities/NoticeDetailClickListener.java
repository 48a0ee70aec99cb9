package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.model.CouponInfo;
import com.beldavio.food.utils.Navigator;

final class NoticeDetailClickListener implements View.OnClickListener {
	
	private NoticeDetailActivity activity;
	
	private CouponInfo item;
	
	NoticeDetailClickListener(NoticeDetailActivity activity, CouponInfo item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onClick(View view) {
		try {
			// Opens the item's URL; any failure, including a null item, is printed rather than
			// shown.
			Navigator.openUrl(this.activity, this.item.getUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
