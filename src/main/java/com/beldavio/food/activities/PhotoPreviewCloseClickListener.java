/*
 * Close button handler for the photo preview screen: a tap finishes the activity.
 */
package com.beldavio.food.activities;

import android.view.View;

final class PhotoPreviewCloseClickListener implements View.OnClickListener {
	private PhotoPreviewActivity activity;

	PhotoPreviewCloseClickListener(PhotoPreviewActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.finish();
	}
}
