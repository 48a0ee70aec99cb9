/*
 * Fetches a vendor picked in HistoryActivity. A loading dialog shows while it runs. The result
 * opens the vendor screen with the activity's current tab and -1 as the last argument; an error
 * shows a failure toast.
 */
package com.beldavio.food.activities;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.model.Vendor;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.Navigator;
import com.beldavio.foods.R;

final class HistoryVendorListener extends ListenerAdapter {
	private HistoryActivity activity;

	HistoryVendorListener(HistoryActivity act) {
		activity = act;
	}

	@Override
	public final void onStart() {
		CommonUtils.showLoadingDialog(activity, R.string.get_vendor_toast);
	}

	@Override
	public final void onItem(Object item) {
		CommonUtils.dismissLoadingDialog();		
		// The item must be a Vendor; a null item is passed on to openShakeVendor as it is.
		Vendor vendor = (Vendor) item;
		
		Navigator.openShakeVendor(activity, vendor, activity.currentTab, -1);
		
	}

	@Override
	public final void onError() {
		CommonUtils.dismissLoadingDialog();
		CommonUtils.showShortToast(activity, R.string.get_vendor_failed);
	}
}
