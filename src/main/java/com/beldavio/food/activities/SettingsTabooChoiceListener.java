/*
 * Multi-choice handler for the taboo list that writes each tick into the shared checked array; the
 * item whose id is -1 works as a reset.
 */
package com.beldavio.food.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.beldavio.food.model.FilterOption;

import java.util.ArrayList;

final class SettingsTabooChoiceListener implements
		DialogInterface.OnMultiChoiceClickListener {
	private boolean[] checked;
	private ArrayList<FilterOption> items;
	private String[] names;
	private SettingsActivity activity;

	SettingsTabooChoiceListener(SettingsActivity activity,
			ArrayList<FilterOption> items, String[] names,
			boolean[] checked) {
		this.activity = activity;
		this.items = items;
		this.names = names;
		this.checked = checked;
	}

	public final void onClick(DialogInterface dialog,
			int which, boolean isChecked) {
		boolean value = isChecked;
		// Ticking or unticking the -1 item clears every row in the list view and in the array, and
		// that item itself ends up unchecked too.
		if (this.items.get(which).getId().trim()
				.equals(String.valueOf(-1))) {
			ListView listView = ((AlertDialog) dialog)
					.getListView();
			int i = 0;
			// The loop runs to names.length, so checked must have at least that many slots.
			while (i < this.names.length) {
				listView.setItemChecked(i, false);
				this.checked[i] = false;
				i++;
			}
			value = false;
		}
		this.checked[which] = value;
	}
}
