/*
 * Dialog button handler that exits the app: it stops ShakeActivity's services, calls the
 * application's initServices, then kills the current process, with System.exit as a further stop.
 */
package com.beldavio.food.activities;

import android.content.DialogInterface;

import com.beldavio.food.LeheApplication;

final class ExitAppListener implements DialogInterface.OnClickListener {
	
	private ShakeActivity activity;
	
	ExitAppListener(ShakeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ShakeActivity.stopServices(this.activity);
		((LeheApplication)this.activity.getApplication()).initServices();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	
}
