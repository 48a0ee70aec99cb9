/*
 * Cancels the weibo binding from a settings dialog. It starts a RemoveItemTask with argument "2",
 * clears the changed flag, refreshes the binding display and shows a toast.
 */
package com.beldavio.food.activities;

import android.content.DialogInterface;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.task.RemoveItemTask;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

final class SettingsUnbindClickListener implements DialogInterface.OnClickListener{
	private SettingsActivity activity;
	SettingsUnbindClickListener(SettingsActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// With a null callback the task's result is not reported, and the screen below is updated
		// at once without waiting for it.
		new RemoveItemTask(activity, null).execute("2");
        LeheApplication.userPrefs.setHasChanged(false);
        activity.refreshBindWeibo();
        CommonUtils.showShortToast(activity, R.string.bind_cancel);
	}

}
