/*
 * Keeps the radio tabs in step with the pager by checking the tab for the selected page; pages
 * other than 0, 1 and 2 change nothing.
 */
package com.beldavio.food.activities;

import com.beldavio.foods.R;
import com.beldavio.food.views.PagerListener;

final class RookieCheckListener implements PagerListener {

	private RookieActivity activity;

	RookieCheckListener(RookieActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int page) {
		switch (page) {
		case 0:
			activity.tabs.check(R.id.radio_btn_0);
			break;
		case 1:
			activity.tabs.check(R.id.radio_btn_1);
			break;
		case 2:
			activity.tabs.check(R.id.radio_btn_2);
			break;
		}
	}
}
