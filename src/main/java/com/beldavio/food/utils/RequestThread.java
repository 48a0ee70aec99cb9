/*
 * Background thread that sends the share's dinner message through ShakeApi, using the listener's
 * activity and share ID, and prints any failure.
 */
package com.beldavio.food.utils;

import com.beldavio.food.net.ShakeApi;

final class RequestThread extends Thread {

	private ShareClickListener request;

	RequestThread(ShareClickListener request) {
		this.request = request;
	}

	@Override
	public void run() {
		try {
			ShakeApi apiClient = ShakeApi.getInstance(request.activity);
			apiClient.sendDinnerMsg(request.shareId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
