package com.beldavio.food.activities;

import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

final class RecommendHideAnimationListener implements Animation.AnimationListener {
	private RecommendActivity activity;
	private AbsoluteLayout layout;
	private LinearLayout container;
	private View view;

	RecommendHideAnimationListener(RecommendActivity paramRecommendActivity,
			AbsoluteLayout paramAbsoluteLayout, View paramView,
			LinearLayout paramLinearLayout) {
		this.activity = paramRecommendActivity;
		this.layout = paramAbsoluteLayout;
		this.view = paramView;
		this.container = paramLinearLayout;
	}

	/**
	 * Runs when the zoom-out finishes. It brings back the tabs, the button and paging, then
	 * empties the overlay.
	 */
	public final void onAnimationEnd(Animation paramAnimation) {
		RecommendActivity.state = ImageScaleType.Min;
		this.activity.tabGroup.setVisibility(0);
		this.activity.magicButton.setVisibility(0);
		this.activity.pager.enabled = true;
		this.layout.setVisibility(8);
		this.layout.removeAllViews();
		// The backgrounds are cleared so these views no longer hold their drawables after they are
		// hidden.
		this.view.setBackgroundDrawable(null);
		this.layout.setBackgroundDrawable(null);
		this.container.setBackgroundDrawable(null);
	}

	public final void onAnimationRepeat(Animation paramAnimation) {
	}

	public final void onAnimationStart(Animation paramAnimation) {
	}
}
