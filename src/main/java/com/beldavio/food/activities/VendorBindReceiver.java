/*
 * Receiver that makes ShakeVendorActivity share to Weibo when ACTION_BIND_SUCCEED_SHARE_VENDOR
 * arrives, which BindWeiboWebViewClient sends after a SHARE bind; any exception, including a null
 * action, is printed.
 */
package com.beldavio.food.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VendorBindReceiver extends BroadcastReceiver {
	
	private ShakeVendorActivity activity;
	
	VendorBindReceiver(ShakeVendorActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			if (action.equals("ACTION_BIND_SUCCEED_SHARE_VENDOR")) {
				this.activity.shareToWeibo();
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
