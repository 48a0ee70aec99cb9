package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.model.CouponInfo;
import com.beldavio.food.utils.Navigator;

final class NoticeDetailClickListener implements View.OnClickListener {
	
	private NoticeDetailActivity activity;
	
	private CouponInfo notice;
	
	NoticeDetailClickListener(NoticeDetailActivity activity, CouponInfo notice) {
		this.activity = activity;
		this.notice = notice;
	}
	
	@Override
	public final void onClick(View view) {
		try {
			// Opens the notice's URL; any failure, including a null notice, is printed rather than
			// shown.
			Navigator.openUrl(this.activity, this.notice.getUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
