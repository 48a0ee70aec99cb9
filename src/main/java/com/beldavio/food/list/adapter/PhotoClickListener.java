/*
 * Opens the photo dialog for the tapped photo, passing the adapter's activity and its photos list,
 * which holds only photos with a non-empty URL.
 */
package com.beldavio.food.list.adapter;

import android.view.View;

import com.beldavio.food.model.Photo;
import com.beldavio.food.utils.Navigator;

final class PhotoClickListener implements View.OnClickListener {
	private PhotoGridAdapter adapter;
	private Photo photo;

	PhotoClickListener(PhotoGridAdapter photoGridAdapter, Photo dc) {
		this.adapter = photoGridAdapter;
		this.photo = dc;
	}

	@Override
	public final void onClick(View v) {
		Navigator.openPhotoDialog(adapter.activity, adapter.photos, photo);
	}
}
