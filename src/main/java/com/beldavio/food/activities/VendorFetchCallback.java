/*
 * Fetches a vendor for the friend news screen behind a loading dialog, opening the vendor's shake
 * screen on success and showing a failure toast otherwise.
 */
package com.beldavio.food.activities;

import com.beldavio.food.model.Vendor;
import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.Navigator;
import com.beldavio.foods.R;

final class VendorFetchCallback extends ListenerAdapter {

	private FriendNewsClickListener holder;

	VendorFetchCallback(FriendNewsClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void onStart() {
		// Show loading dialog.
		CommonUtils.showLoadingDialog(holder.friendActivity, R.string.get_vendor_toast);
	}

	@Override
	public void onItem(Object item) {
		// The dialog is dismissed on both outcomes, and the arguments 2 and -1 match those
		// CommonVendorCallback passes.
		CommonUtils.dismissLoadingDialog();
		Vendor vendor = (Vendor) item;
		Navigator.openShakeVendor(holder.friendActivity, vendor, 2, -1);
	}

	@Override
	public void onError() {
		CommonUtils.dismissLoadingDialog();
		CommonUtils.showShortToast(holder.friendActivity, R.string.get_vendor_failed);
	}
}
