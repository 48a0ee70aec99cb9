package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.utils.Navigator;

final class VendorContactClickListener implements View.OnClickListener {
	
	private ShakeVendorActivity activity;
	
	VendorContactClickListener (ShakeVendorActivity activity){
		this.activity = activity;
	}

    @Override
    public final void onClick(View view) {
        Navigator.openWwwComment(activity, activity.vendor);
    }
}
