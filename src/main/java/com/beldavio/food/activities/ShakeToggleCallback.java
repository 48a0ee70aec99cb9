/*
 * Stores a Boolean result as the user preference's changed flag; a null or non-Boolean item throws
 * inside the try and leaves the preference as it was.
 */
package com.beldavio.food.activities;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.callbacks.ListenerAdapter;

final class ShakeToggleCallback extends ListenerAdapter {

	private ShakeActivity activity;

	ShakeToggleCallback(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItem(Object item) {
		try {
			Boolean isEnabled = (Boolean) item;
			LeheApplication.userPrefs.setHasChanged(isEnabled.booleanValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
