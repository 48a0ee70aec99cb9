/*
 * Opens one photo when its thumbnail is tapped, passing that photo and the activity held by the
 * owning thumbnail task to ShakeVendorActivity.openPhoto.
 */
package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.model.Photo;

final class AddedPhotoClickListener implements View.OnClickListener {

	private AddPhotoThumbnailTask owner;

	private Photo photo;

	AddedPhotoClickListener(AddPhotoThumbnailTask owner, Photo photo) {
		this.owner = owner;
		this.photo = photo;
	}

	@Override
	public void onClick(View v) {
		ShakeVendorActivity.openPhoto(owner.shakeVendorActivity, photo);
	}
}
