/*
 * Callback that, when an item result arrives, saves the phone number it was built with to user
 * preferences. The result itself is ignored.
 */
package com.beldavio.food.utils;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.callbacks.ListenerAdapter;

final class SavePhoneCallback extends ListenerAdapter {
	private AskContactClickListener view;
	private String phone;

	SavePhoneCallback(AskContactClickListener view, String value) {
		this.view = view;
		this.phone = value;
	}

	@Override
	public void onItem(Object result) {
		// 将电话号码存入用户偏好
		LeheApplication.userPrefs
				.setPhone(phone);
	}
}
