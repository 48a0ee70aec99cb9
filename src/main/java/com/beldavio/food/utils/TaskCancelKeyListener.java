/*
 * Dialog key listener that, when Back is pressed, calls cancel(true) on the given task and then
 * cancels the dialog. Every key is consumed.
 */
package com.beldavio.food.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.beldavio.food.task.CallbackAsyncTask;

final class TaskCancelKeyListener implements DialogInterface.OnKeyListener {

	private CallbackAsyncTask task;

	TaskCancelKeyListener(CallbackAsyncTask task) {
		this.task = task;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				task.cancel(true);
				dialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return true;
	}
}
