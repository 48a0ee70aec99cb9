/*
 * When run, appends a view to a linear layout and fades it in.
 */
package com.beldavio.food.activities;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.beldavio.food.utils.FadeAnimations;

final class RecommendAddViewRunnable implements Runnable {
	private RecommendActivity activity;
	private LinearLayout layout;
	private View view;

	RecommendAddViewRunnable(RecommendActivity activity,
			LinearLayout layout, View view) {
		this.activity = activity;
		this.layout = layout;
		this.view = view;
	}

	public final void run() {
		// The view is attached before its animation starts, so the fade plays on a view already in
		// the layout.
		this.layout.addView(this.view);
		// A new fade-in is created on every run, so each added view gets its own animation.
		Animation animation = FadeAnimations.createFadeIn();
		this.view.startAnimation(animation);
	}
}
