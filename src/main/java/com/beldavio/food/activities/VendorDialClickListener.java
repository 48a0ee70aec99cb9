package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.model.CouponInfo;
import com.beldavio.food.utils.Navigator;

final class VendorDialClickListener implements View.OnClickListener{
    private ShakeVendorActivity activity;
    private CouponInfo menuItem;
	
    VendorDialClickListener(ShakeVendorActivity activity, CouponInfo menu){
    	this.activity = activity;
    	this.menuItem = menu;
    }

	@Override
	public final void onClick(View v) {
		// Opens the coupon's URL. Any exception is only logged, so a failure here cannot crash the
		// click.
		try {
			Navigator.openUrl(activity, menuItem.getUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
