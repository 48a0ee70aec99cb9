/*
 * Animation listener for the recommend screen: when an animation ends it calls the activity's
 * animateBack; start and repeat events do nothing.
 */
package com.beldavio.food.activities;

import android.view.animation.Animation;

final class RecommendAnimationListener implements Animation.AnimationListener {
	private RecommendActivity activity;

	RecommendAnimationListener(RecommendActivity activity) {
		this.activity = activity;
	}

	public final void onAnimationEnd(Animation animation) {
		this.activity.animateBack();
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
