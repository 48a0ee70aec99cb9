package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.model.Vendor;

import java.util.ArrayList;

final class ShakeVendorFootprintsCallback extends ListenerAdapter {
	
	private ShakeVendorActivity activity;
	
	private View view;
	
	ShakeVendorFootprintsCallback(ShakeVendorActivity activity, View view) {
		super();
		this.activity = activity;
		this.view = view;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void onItem(Object item) {
		ArrayList<Vendor> vendors = (ArrayList<Vendor>)item;
		ShakeVendorActivity.showKinesis(this.activity, this.view, vendors);
	}
	
	@Override
	public final void onError() {
		// On error showKinesis gets null vendors, so it must handle null as well as a list.
		ShakeVendorActivity.showKinesis(this.activity, this.view, null);
	}
	
}
