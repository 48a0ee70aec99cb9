package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.model.DishCache;

final class VendorClickListener implements View.OnClickListener {

	private AddPhotoThumbnailTask owner;

	private DishCache vendor;

	VendorClickListener(AddPhotoThumbnailTask owner, DishCache vendor) {
		this.owner = owner;
		this.vendor = vendor;
	}

	@Override
	public void onClick(View v) {
		// Opens this listener's dish in the activity held by the thumbnail task.
		ShakeVendorActivity.openPhoto(owner.shakeVendorActivity, vendor);
	}
}
