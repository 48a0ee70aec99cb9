/*
 * Links the tab buttons back to the pager: checking one of the four buttons moves the pager to the
 * matching page without the flag set and updates page visibility.
 */
package com.beldavio.food.activities;

import android.widget.RadioGroup;

import com.beldavio.foods.R;

final class RecommendTabCheckListener implements RadioGroup.OnCheckedChangeListener {
	private RecommendActivity activity;

	RecommendTabCheckListener(RecommendActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(RadioGroup group, int id) {
		// Button n maps to page n, from 0 to 3; any other id leaves the pager and visibility
		// untouched.
		switch (id) {
		case R.id.radio_btn_0:
			// The pager is moved before updatePageVisibility runs, so both agree on the index.
			this.activity.pager.setCurrentPage(0, false);
			this.activity.updatePageVisibility(0);
			break;
		case R.id.radio_btn_1:
			this.activity.pager.setCurrentPage(1, false);
			this.activity.updatePageVisibility(1);
			break;
		case R.id.radio_btn_2:
			this.activity.pager.setCurrentPage(2, false);
			this.activity.updatePageVisibility(2);
			break;
		case R.id.radio_btn_3:
			this.activity.pager.setCurrentPage(3, false);
			this.activity.updatePageVisibility(3);
			break;
		}
	}
}
