/*
 * Keeps a multi-choice filter dialog's checkmarks and the shared checked array in step. The option
 * whose value is "0" toggles every entry, and index 0 tracks whether all the other entries are
 * checked.
 */
package com.beldavio.food.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.beldavio.food.model.FilterOption;

import java.util.ArrayList;

final class ItemMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

	private SettingsActivity activity;

	private ArrayList<FilterOption> list;

	private String[] names;

	private boolean[] checked;

	ItemMultiChoiceListener(SettingsActivity activity, ArrayList<FilterOption> list, String[] names, boolean[] checked) {
		this.activity = activity;
		this.list = list;
		this.names = names;
		this.checked = checked;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		AlertDialog alertDialog = (AlertDialog) dialog;
		ListView listView = alertDialog.getListView();
		FilterOption option = list.get(which);
		if (option.getValue().trim().equals("0")) {
			for (int i = 0; i < names.length; i++) {
				listView.setItemChecked(i, isChecked);
				checked[i] = isChecked;
			}
		} else if (!isChecked) {
			checked[0] = isChecked;
			listView.setItemChecked(0, isChecked);
		}
		checked[which] = isChecked;
		// Check if all items are checked.
		boolean isAll = true;
		// Unchecking any entry other than the "0" option clears index 0 first. Example: with four
		// entries, if entries 1 and 2 are checked and entry 3 is just checked, this loop finds all
		// three true and entry 0 gets checked too.
		for (int i = 1; i < checked.length; i++) {
			if (!checked[i]) {
				isAll = false;
				break;
			}
		}
		if (isAll) {
			checked[0] = true;
			listView.setItemChecked(0, true);
		}
		checked[which] = isChecked;
	}
};
