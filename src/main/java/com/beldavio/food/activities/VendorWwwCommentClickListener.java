package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.utils.Navigator;

final class VendorWwwCommentClickListener implements View.OnClickListener {
	
	private ShakeVendorActivity activity;
	
	VendorWwwCommentClickListener (ShakeVendorActivity activity){
		this.activity = activity;
	}

    @Override
    public final void onClick(View view) {
        // activity.vendor is read at click time, not captured at construction, so the web comment
        // screen opens for the vendor set at that moment.
        Navigator.openWwwComment(activity, activity.vendor);
    }
}
