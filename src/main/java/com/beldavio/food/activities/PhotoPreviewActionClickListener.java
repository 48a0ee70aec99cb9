package com.beldavio.food.activities;

import android.view.View;

final class PhotoPreviewActionClickListener implements View.OnClickListener {
	private PhotoPreviewActivity activity;

	PhotoPreviewActionClickListener(PhotoPreviewActivity paramPhotoPreviewActivity) {
		this.activity = paramPhotoPreviewActivity;
	}

	public final void onClick(View paramView) {
		// All sending logic lives in the activity's submitPhoto.
		PhotoPreviewActivity.submitPhoto(this.activity);
	}
}
