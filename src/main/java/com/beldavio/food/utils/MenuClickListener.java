/*
 * Handles options-menu clicks by item id, opening the about or how-to screen, the exit dialog when
 * the activity is a ShakeActivity, or an update check.
 */
package com.beldavio.food.utils;

import android.app.Activity;
import android.view.MenuItem;

import com.beldavio.food.activities.ShakeActivity;

public final class MenuClickListener implements MenuItem.OnMenuItemClickListener {
	Activity activity;

	public MenuClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		 if( item.getItemId() == 10000001) {
			Navigator.openAbout(this.activity);
		} else if( item.getItemId() == 10000002) {
			Navigator.openHowto(this.activity);
		} else if( item.getItemId() == 10000004) {
			if (this.activity instanceof ShakeActivity) {
				((ShakeActivity) this.activity).showExitDialog();
			}
		} else if( item.getItemId() == 10000003) {
			new UpdateCheckTask(this).execute();
		}
		// Returning false lets the platform go on with its normal handling of the item.
		return false;
	}
}
