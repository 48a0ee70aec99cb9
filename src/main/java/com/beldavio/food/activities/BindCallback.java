package com.beldavio.food.activities;

import android.widget.Toast;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.task.SendCouponSmsTask;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

/**
 * Handles the result of binding a phone number from the vendor contact dialog. On success it saves
 * the phone and sends the vendor's coupon to it, and on failure it shows a short toast.
 */
final class BindCallback extends ListenerAdapter {

	private VendorContactDialogListener owner;

	private String phone;

	BindCallback(VendorContactDialogListener owner, String phone) {
		this.owner = owner;
		this.phone = phone;
	}

	@Override
	public void onItem(Object item) {
		// With no vendor loaded, the bind result is only logged, so the phone is not saved either.
		if (owner.shakeVendorActivity.vendor == null) {
			CommonUtils.logDebug("mVendor is null.");
		} else {
			LeheApplication.userPrefs.setPhone(phone);
			// The bound phone doubles as the coupon code.
			owner.shakeVendorActivity.couponCode = phone;
			SendCouponSmsTask task = new SendCouponSmsTask(owner.shakeVendorActivity, new ShakeVendorCouponListener(owner.shakeVendorActivity));
			// The coupon task receives the vendor id and the newly bound phone as the coupon code.
			task.execute(owner.shakeVendorActivity.vendor.getId(), owner.shakeVendorActivity.couponCode);
		}
	}

	@Override
	public void onError() {
		Toast.makeText(owner.shakeVendorActivity, R.string.contacts_number_bind_failed, Toast.LENGTH_SHORT).show();
	}
}
