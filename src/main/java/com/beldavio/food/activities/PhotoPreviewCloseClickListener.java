package com.beldavio.food.activities;

import android.view.View;

final class PhotoPreviewCloseClickListener implements View.OnClickListener {
	private PhotoPreviewActivity activity;

	PhotoPreviewCloseClickListener(PhotoPreviewActivity paramPhotoPreviewActivity) {
		this.activity = paramPhotoPreviewActivity;
	}

	public final void onClick(View paramView) {
		// Closes without sending anything.
		this.activity.finish();
	}
}
