/*
 * Marks one entry of the dialog's checkedItems array as checked when run, so posting it with a
 * delay postpones that mark.
 */
package com.beldavio.food.activities;

final class DelayedCheckRunnable implements Runnable {

	private PopImageDialog dialog;

	private int index;

	DelayedCheckRunnable(PopImageDialog dialog, int index) {
		this.dialog = dialog;
		this.index = index;
	}

	@Override
	public void run() {
		dialog.checkedItems[index] = true;
	}
}
