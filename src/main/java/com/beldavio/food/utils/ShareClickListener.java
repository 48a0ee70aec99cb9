/*
 * Handles a tap in a share-target list dialog by sending the text as plain text to the package
 * chosen, recording the share id in LeheApplication.mealIds and starting a RequestThread with this
 * listener.
 */
package com.beldavio.food.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.beldavio.food.LeheApplication;

final class ShareClickListener implements DialogInterface.OnClickListener {

	private String text;
	final Activity activity;
	final String shareId;

	ShareClickListener(String text, Activity activity, String shareId) {
		this.text = text;
		this.activity = activity;
		this.shareId = shareId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// List items give indices from 0 upward, while dialog buttons give negative constants, so
		// button clicks are ignored. The index must match the order of Navigator.shareTargets.
		if (which >= 0) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, text);
			shareIntent.setType("text/plain");
			shareIntent.setPackage(Navigator.shareTargets[which]);
			activity.startActivity(shareIntent);
			LeheApplication.mealIds.add(shareId);
			new RequestThread(this).start();
		}
	}
}
