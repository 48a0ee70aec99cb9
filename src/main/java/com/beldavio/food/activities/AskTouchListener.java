/*
 * Touch listener that hides the soft keyboard while the user drags on the view; returning false
 * leaves the event unconsumed, so the view's own handling still runs.
 */
package com.beldavio.food.activities;

import android.view.MotionEvent;
import android.view.View;

import com.beldavio.food.utils.CommonUtils;

final class AskTouchListener implements View.OnTouchListener {
	
	private AskActivity activity;
	
	AskTouchListener(AskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_MOVE) {
			CommonUtils.hideKeyboard(this.activity);
		}
		return false;
	}
	
}
