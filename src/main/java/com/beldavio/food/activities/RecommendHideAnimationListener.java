/*
 * Finishes hiding the recommend screen's enlarged detail view once its animation ends: state
 * returns to ImageScaleType.Min, the tab group and magic button reappear, and paging is enabled
 * again.
 */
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

	RecommendHideAnimationListener(RecommendActivity activity,
			AbsoluteLayout layout, View view,
			LinearLayout container) {
		this.activity = activity;
		this.layout = layout;
		this.view = view;
		this.container = container;
	}

	public final void onAnimationEnd(Animation animation) {
		RecommendActivity.state = ImageScaleType.Min;
		this.activity.tabGroup.setVisibility(View.VISIBLE);
		this.activity.magicButton.setVisibility(View.VISIBLE);
		this.activity.pager.enabled = true;
		// The overlay is hidden and emptied, and the backgrounds of the view, the overlay and the
		// container are all cleared so none of them still holds a drawable.
		this.layout.setVisibility(View.GONE);
		this.layout.removeAllViews();
		this.view.setBackgroundDrawable(null);
		this.layout.setBackgroundDrawable(null);
		this.container.setBackgroundDrawable(null);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
