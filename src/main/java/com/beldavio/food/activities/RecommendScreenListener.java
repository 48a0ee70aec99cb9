/*
 * Keeps the tab group in step with the pager: when a page is selected, its radio button is checked
 * and updatePageVisibility runs for that page.
 */
package com.beldavio.food.activities;

import com.beldavio.foods.R;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.views.PagerListener;

final class RecommendScreenListener implements PagerListener {
	private RecommendActivity activity;

	RecommendScreenListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int page) {
		CommonUtils.logDebug("onScreenSwitched:" + page);
		// Only pages 0 to 3 have a tab; any other index checks nothing but still reaches
		// updatePageVisibility.
		switch (page) {
		case 0:
			this.activity.tabGroup.check(R.id.radio_btn_0);
			break;
		case 1:
			this.activity.tabGroup.check(R.id.radio_btn_1);
			break;
		case 2:
			this.activity.tabGroup.check(R.id.radio_btn_2);
			break;
		case 3:
			this.activity.tabGroup.check(R.id.radio_btn_3);
			break;
		}
		this.activity.updatePageVisibility(page);
	}
}
