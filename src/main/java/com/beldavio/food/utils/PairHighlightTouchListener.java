/*
 * Highlights two views in yellow while a touch is down or moving, and sets them back to
 * transparent on any other action, such as up or cancel. It returns false, so the event is not
 * consumed and normal click handling still runs.
 */
package com.beldavio.food.utils;

import android.view.MotionEvent;
import android.view.View;

import com.beldavio.foods.R;

final class PairHighlightTouchListener implements View.OnTouchListener {
	private View firstView;
	private View secondView;

	PairHighlightTouchListener(View view, View view2) {
		firstView = view;
		secondView = view2;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The first view is optional; the second view is used without a null check.
			if (firstView != null)
				firstView.setBackgroundColor(firstView.getResources().getColor(
						R.color.yellow));
			secondView.setBackgroundColor(secondView.getResources().getColor(
					R.color.yellow));
			break;
		default:
			if (firstView != null)
				firstView.setBackgroundColor(firstView.getResources().getColor(
						android.R.color.transparent));

			secondView.setBackgroundColor(secondView.getResources().getColor(
					android.R.color.transparent));
			break;
		}
		return false;
	}
}
