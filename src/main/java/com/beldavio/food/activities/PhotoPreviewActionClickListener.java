/*
 * Action button handler on the photo preview screen: a tap hands the activity to the static
 * PhotoPreviewActivity.submitPhoto.
 */
package com.beldavio.food.activities;

import android.view.View;

final class PhotoPreviewActionClickListener implements View.OnClickListener {
	private PhotoPreviewActivity activity;

	PhotoPreviewActionClickListener(PhotoPreviewActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		PhotoPreviewActivity.submitPhoto(this.activity);
	}
}
