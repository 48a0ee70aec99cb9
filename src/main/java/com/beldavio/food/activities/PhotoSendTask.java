package com.beldavio.food.activities;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

final class PhotoSendTask extends ListenerAdapter {
	private PhotoPreviewActivity activity;

	PhotoSendTask(PhotoPreviewActivity activity) {
		this.activity = activity;
	}

	public final void onError() {
		// On failure the dialog is dismissed and the activity stays open so the user can retry.
		CommonUtils.dismissLoadingDialog();
		CommonUtils.showShortToast(this.activity, R.string.send_failed);
	}

	/**
	 * The returned string is stored as the nickname. For request type 5 it is also stored as
	 * photoUrl, and the local image path becomes avatarUrl.
	 */
	public final void onItem(Object obj) {
		String str = (String) obj;
		LeheApplication.nickname = str;
		CommonUtils.dismissLoadingDialog();
		CommonUtils.showShortToast(this.activity, R.string.send_succeed);
		if (this.activity.requestType == 5) {
			LeheApplication.userPrefs.photoUrl = str;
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
