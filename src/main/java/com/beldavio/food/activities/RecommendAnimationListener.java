package com.beldavio.food.activities;

import android.view.animation.Animation;

final class RecommendAnimationListener implements Animation.AnimationListener {
	private RecommendActivity activity;

	RecommendAnimationListener(RecommendActivity paramRecommendActivity) {
		this.activity = paramRecommendActivity;
	}

	/**
	 * Only the end of the animation matters. It starts the reverse animation.
	 */
	public final void onAnimationEnd(Animation paramAnimation) {
		this.activity.animateBack();
	}

	public final void onAnimationRepeat(Animation paramAnimation) {
	}

	public final void onAnimationStart(Animation paramAnimation) {
	}
}
