/*
 * Opens the bound CouponInfo's URL when the view is tapped. Any failure, including a null coupon,
 * is only logged.
 */
package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.model.CouponInfo;
import com.beldavio.food.utils.Navigator;

final class VendorTuanClickListener implements View.OnClickListener{
    private ShakeVendorActivity activity;
    private CouponInfo tuan;
	
    VendorTuanClickListener(ShakeVendorActivity activity, CouponInfo tuan){
    	this.activity = activity;
    	this.tuan = tuan;
    }

	@Override
	public final void onClick(View v) {
		try {
			Navigator.openUrl(activity, tuan.getUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
