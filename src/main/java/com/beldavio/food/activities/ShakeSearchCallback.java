/*
 * Drives the loading dialog and the sensor around a shake search: onStart shows the dialog and
 * records the start time, and each of onError, onFinish and onItem logs the elapsed milliseconds,
 * closes the dialog and turns the sensor back on.
 */
package com.beldavio.food.activities;

import android.widget.Toast;

import com.beldavio.food.NotifyType;
import com.beldavio.food.model.ContentType;
import com.beldavio.food.model.Vendor;
import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.Navigator;
import com.beldavio.foods.R;

import java.util.ArrayList;

final class ShakeSearchCallback extends ListenerAdapter {
	private ShakeActivity activity;
	/**
	 * endTime minus startTime is the logged duration; for example, a start of 1000 and an end of
	 * 1350 log 350 MS.
	 */
	private long endTime;
	private long startTime;

	ShakeSearchCallback(ShakeActivity activity) {
		this.activity = activity;
	}

	public final void onError() {
		this.endTime = System.currentTimeMillis();
		CommonUtils.logDebug(getClass().getSimpleName(), "ON FAILED ESCLAPSE: "
				+ (this.endTime - this.startTime) + " MS");
		try {
			Toast.makeText(this.activity, R.string.shake_shakers_vendors_failed, Toast.LENGTH_SHORT).show();
			CommonUtils.dismissLoadingDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After a failure shakeEnabled is cleared, as it is after a non-empty result.
		ShakeActivity.shakeEnabled = false;
		this.activity.enableSensor();
	}

	public final void onFinish() {
		this.endTime = System.currentTimeMillis();
		CommonUtils.logDebug(getClass().getSimpleName(), "ON CANCELLED ESCLAPSE: " + (this.endTime - this.startTime) + " MS");
		this.activity.enableSensor();
		CommonUtils.dismissLoadingDialog();
	}

	public final void onItem(Object item) {
		this.endTime = System.currentTimeMillis();
		CommonUtils.logDebug(getClass().getSimpleName(), "ON SUCCEED ESCLAPSE: "
				+ (this.endTime - this.startTime) + " MS");
		try {
			@SuppressWarnings("unchecked")
			ArrayList<Vendor> vendors = (ArrayList<Vendor>) item;
			if ((vendors != null) && (vendors.size() > 0)) {
				ShakeActivity.shakeEnabled = false;
				Vendor vendor = vendors.get(0);
				// When the first vendor is a card it opens alone. The return still runs the
				// finally block, so the sensor is enabled again before it.
				if (vendor.getContentType() == ContentType.CARD) {
					Navigator.openVendorCard(this.activity, vendor, NotifyType.SHAKE);
					this.activity.enableSensor();
					return;
				}
				// Otherwise the whole list opens in the shake vendors screen.
				Navigator.openShakeVendors(this.activity, vendors);
			} else {
				// A null or empty list shows the not-found toast and leaves shakeEnabled
				// unchanged.
				CommonUtils.showShortToast(this.activity, R.string.not_found_shaking);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CommonUtils.dismissLoadingDialog();
		}
		this.activity.enableSensor();
	}

	public final void onStart() {
		CommonUtils.showLoadingDialog(this.activity, R.string.shaking);
		this.startTime = System.currentTimeMillis();
	}
}
