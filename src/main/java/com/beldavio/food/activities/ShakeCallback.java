/*
 * Callback for one shake search on ShakeVendorActivity. onStart shows a loading dialog and notes
 * the start time. onItem either opens the first vendor's card, appends the vendor list, or toasts
 * that nothing was found. onFinish and onError log the elapsed time. onItem, onFinish and onError
 * all end by calling resetShake on the activity.
 */
package com.beldavio.food.activities;

import com.beldavio.food.NotifyType;
import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.model.ContentType;
import com.beldavio.food.model.Vendor;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.Navigator;
import com.beldavio.foods.R;

import java.util.ArrayList;

final class ShakeCallback extends ListenerAdapter {
	private ShakeVendorActivity activity;
	
	/**
	 * startTime and endTime are wall-clock millis used only for the elapsed-time logs; for
	 * example, 1200 and 2000 log 800 MS.
	 */
	private long startTime;
	
	private long endTime;
	
	ShakeCallback(ShakeVendorActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onStart() {
		CommonUtils.showLoadingDialog(activity, R.string.shaking);
		startTime = System.currentTimeMillis();
	}
	
	@Override
	public final void onItem(Object item) {
		endTime = System.currentTimeMillis();
		try {
			@SuppressWarnings("unchecked")
			ArrayList<Vendor> vendors = (ArrayList<Vendor>) item;
			// A null or empty list counts as no result and only shows the not-found toast.
			if(vendors != null && vendors.size() > 0) {
			    Vendor first = vendors.get(0);
			    // Only the first vendor decides: a CARD opens its card, a list is appended and shown.
			    if(first.getContentType() == ContentType.CARD) {
			    	Navigator.openVendorCard(activity, first, NotifyType.SHAKE);
			    } else {
			    	ShakeVendorActivity.markHotVendor(activity);
			    	ShakeVendorActivity.appendVendors(activity, vendors);
			    }
			} else {
			    CommonUtils.showShortToast(activity, R.string.not_found_shaking);
			}	
			// Reached for every result; an exception before this leaves the
			// dialog up, but the shake is still reset.
			CommonUtils.dismissLoadingDialog();
		}  catch (Exception e) {
			e.printStackTrace();
		}
		activity.resetShake();
	}
	
	@Override
	public final void onFinish() {
		// onFinish does not dismiss the loading dialog; only onItem and onError do.
		endTime = System.currentTimeMillis();
		CommonUtils.logDebug(this.getClass().getSimpleName(), "ON CANCELLED ESCLAPSE: " + (endTime-startTime) + " MS");
		activity.resetShake();
	}
	
	@Override
	public final void onError() {
		endTime = System.currentTimeMillis();
		CommonUtils.logDebug(this.getClass().getSimpleName(), "ON ONFAILED ESCLAPSE: " + (endTime-startTime) + " MS");
		try {
			CommonUtils.dismissLoadingDialog();
		} catch(Exception e) {
			e.printStackTrace();
		}
		activity.resetShake();
	}
	
}
