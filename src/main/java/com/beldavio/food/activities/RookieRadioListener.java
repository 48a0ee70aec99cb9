/*
 * Moves the pager to the page of whichever radio tab becomes checked, the reverse of
 * RookieCheckListener; ids other than the three tab buttons are ignored.
 */
package com.beldavio.food.activities;

import android.widget.RadioGroup;

import com.beldavio.foods.R;

final class RookieRadioListener implements RadioGroup.OnCheckedChangeListener {

	private RookieActivity activity;

	RookieRadioListener(RookieActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_btn_0:
			activity.pager.setCurrentPage(0, true);
			break;
		case R.id.radio_btn_1:
			activity.pager.setCurrentPage(1, true);
			break;
		case R.id.radio_btn_2:
			activity.pager.setCurrentPage(2, true);
			break;
		}
	}
}
