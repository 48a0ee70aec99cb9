package com.beldavio.food.activities;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

final class PhotoSendCallback extends ListenerAdapter {
	private PhotoPreviewActivity activity;

	PhotoSendCallback(PhotoPreviewActivity activity) {
		this.activity = activity;
	}

	public final void onError() {
		// On failure the dialog is dismissed and the activity stays open so the user can retry.
		CommonUtils.dismissLoadingDialog();
		CommonUtils.showShortToast(this.activity, R.string.send_failed);
	}

	/**
	 * The local image path of a vendor or dish photo is stored as imageLocalUrl, which the vendor
	 * and dish screens add as a new photo. For request type 5 (the avatar) the returned string is
	 * stored as userPrefs.avatarUrl, and the local image path becomes avatarUrl instead.
	 */
	public final void onItem(Object item) {
		String name = (String) item;
		if (this.activity.requestType != 5)
			LeheApplication.imageLocalUrl = this.activity.imagePath;
		CommonUtils.dismissLoadingDialog();
		CommonUtils.showShortToast(this.activity, R.string.send_succeed);
		if (this.activity.requestType == 5) {
			LeheApplication.userPrefs.avatarUrl = name;
			LeheApplication.avatarUrl = this.activity.imagePath;
			CommonUtils.logDebug("LeheApplication.IMAGE_LOCAL_URL:"
					+ LeheApplication.avatarUrl);
		}
		this.activity.finish();
	}

	public final void onStart() {
		CommonUtils.showLoadingDialog(this.activity, R.string.sending);
	}
}
