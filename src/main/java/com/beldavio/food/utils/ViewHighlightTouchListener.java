/*
 * Highlights a primary view, and an optional secondary view, in yellow while a touch is down or
 * moving, and returns both to transparent on any other action. It returns false, so the event
 * still reaches other handling.
 */
package com.beldavio.food.utils;

import android.view.MotionEvent;
import android.view.View;

import com.beldavio.foods.R;

final class ViewHighlightTouchListener implements View.OnTouchListener {
	private View primaryView;
	private View secondaryView;

	ViewHighlightTouchListener(View view, View view2) {
		primaryView = view;
		secondaryView = view2;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			primaryView.setBackgroundColor(primaryView.getResources().getColor(
					R.color.yellow));
			// Here the second view is the optional one, the reverse of PairHighlightTouchListener.
			if (secondaryView != null)
				secondaryView.setBackgroundColor(primaryView.getResources()
						.getColor(R.color.yellow));
			break;
		default:
			primaryView.setBackgroundColor(primaryView.getResources().getColor(
					android.R.color.transparent));
			if (secondaryView != null)
				secondaryView.setBackgroundColor(primaryView.getResources()
						.getColor(android.R.color.transparent));
			break;
		}
		return false;
	}
}
