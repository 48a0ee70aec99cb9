/*
 * Chrome client that tells BindWeiboActivity a page has fully loaded by sending an empty message
 * with what 1 to its progressHandler at progress 100; super still runs for every value.
 */
package com.beldavio.food.activities;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BindWeiboChromeClient extends WebChromeClient {
	
	private BindWeiboActivity activity;
	
	BindWeiboChromeClient(BindWeiboActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onProgressChanged(WebView view, int progress) {
		if (progress == 100) {
			this.activity.progressHandler.sendEmptyMessage(1);
		}
		super.onProgressChanged(view, progress);
	}

}
