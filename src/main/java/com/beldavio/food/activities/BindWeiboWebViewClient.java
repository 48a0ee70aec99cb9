/*
 * WebView client for the Weibo binding page in BindWeiboActivity. It mostly logs page events.
 * onLoadResource watches each resource URL for the dummy share URL that marks a completed bind,
 * then records the change in userPrefs, finishes the activity and broadcasts a success action
 * chosen by the activity's bindType. Load errors replace the page with a centered message.
 */
package com.beldavio.food.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.ShareType;
import com.beldavio.food.net.NetworkUnavailableException;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

final class BindWeiboWebViewClient extends WebViewClient {
	
	private BindWeiboActivity activity;
	
	BindWeiboWebViewClient(BindWeiboActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onLoadResource(WebView view, String url) {
	    CommonUtils.logDebug(String.format("onLoadResource: url:%s", url));
	    // onLoadResource fires for every resource the page requests, so this check runs on each;
	    // stopLoading halts the page once the dummy URL appears.
	    if(CommonUtils.isDummyShareUrl(url)) {
	    	view.stopLoading();
			LeheApplication.userPrefs.setHasChanged(true); 
	    	CommonUtils.showShortToast(this.activity, R.string.bind_succeed);
    		this.activity.finish();
    		// CARD and SHARE each broadcast their own action; SHAKE and any other type broadcast
    		// nothing.
    		if(this.activity.bindType == ShareType.CARD) {
    			Intent i = new Intent("ACTION_BIND_SUCCEED_SHARE_CARD");
				this.activity.sendBroadcast(i);
    		} else if(this.activity.bindType == ShareType.SHAKE) {
    		} else if(this.activity.bindType == ShareType.SHARE) {
    			Intent i = new Intent("ACTION_BIND_SUCCEED_SHARE_VENDOR");
    			this.activity.sendBroadcast(i);
    		}
	    }
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		CommonUtils.logDebug(String.format("onPageFinished: url:%s", url));
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		CommonUtils.logDebug(String.format("onPageStarted: url:%s", url));
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		CommonUtils.logErrorMessage(String.format("onReceivedError: errorCode:%d desc:%s url:%s", errorCode, description, failingUrl));
		// Every load error is shown as the network-unavailable message, whatever errorCode was;
		// errorText keeps that text.
		this.activity.errorText = CommonUtils.getErrorMessage(this.activity.getApplicationContext(), new NetworkUnavailableException()); 
		view.loadDataWithBaseURL(null, "<Center>" + this.activity.errorText + "</Center>", "text/html", "utf-8", null);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		CommonUtils.logDebug(String.format("shouldOverrideUrlLoading: url:%s ", url));
		// Returning false lets the WebView load every URL itself, so navigation during the bind
		// stays inside this view.
		return false;
	}
	
}
