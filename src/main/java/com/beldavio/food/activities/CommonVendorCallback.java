/*
 * Drives fetching a vendor for CommonActivity: a loading dialog shows while the request runs, the
 * fetched vendor opens in the shake vendor screen, and a failure shows a toast.
 */
package com.beldavio.food.activities;

import com.beldavio.food.model.Vendor;
import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.Navigator;
import com.beldavio.foods.R;

final class CommonVendorCallback extends ListenerAdapter {

	private CommonActivity activity;

	CommonVendorCallback(CommonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		// Show loading dialog.
		CommonUtils.showLoadingDialog(activity, R.string.get_vendor_toast);
	}

	@Override
	public void onItem(Object item) {
		// The dialog is dismissed on both outcomes, so it does not stay up after the request ends.
		CommonUtils.dismissLoadingDialog();
		Vendor vendor = (Vendor) item;
		Navigator.openShakeVendor(activity, vendor, 2, -1);
	}

	@Override
	public void onError() {
		CommonUtils.dismissLoadingDialog();
		CommonUtils.showShortToast(activity, R.string.get_vendor_failed);
	}
}
