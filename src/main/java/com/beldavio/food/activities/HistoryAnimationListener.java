/*
 * Completes a tab switch in HistoryActivity. When the moving tab's animation ends, the target tab
 * is shown, the moving copy is hidden and its animation cleared, animating stops and the pager is
 * enabled again.
 */
package com.beldavio.food.activities;

import android.view.View;
import android.view.animation.Animation;

final class HistoryAnimationListener implements Animation.AnimationListener {
    private HistoryActivity activity;

    HistoryAnimationListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.targetTabView.setVisibility(View.VISIBLE);
        activity.movingTabView.setVisibility(View.INVISIBLE);
        activity.movingTabView.clearAnimation();
        activity.stopAnimating();
        // This is done last, so paging stays off until the tab views have settled.
        activity.pager.enabled = true;
    }

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		
	}
}
