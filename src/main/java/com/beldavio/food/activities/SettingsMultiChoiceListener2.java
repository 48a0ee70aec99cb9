package com.beldavio.food.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.beldavio.food.model.FilterOption;

import java.util.ArrayList;

/**
 * Keeps checked in step with the multi-choice list. checked and names must be at least as long as
 * the number of rows.
 */
final class SettingsMultiChoiceListener2 implements
		DialogInterface.OnMultiChoiceClickListener {
	private boolean[] checked;
	private ArrayList items;
	private String[] names;
	private SettingsActivity activity;

	SettingsMultiChoiceListener2(SettingsActivity paramSettingsActivity,
			ArrayList paramArrayList, String[] paramArrayOfString,
			boolean[] paramArrayOfBoolean) {
		this.activity = paramSettingsActivity;
		this.items = paramArrayList;
		this.names = paramArrayOfString;
		this.checked = paramArrayOfBoolean;
	}

	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt, boolean paramBoolean) {
		boolean bool = paramBoolean;
		// The option with id -1 clears every row, itself included, so it never stays checked.
		if (((FilterOption) this.items.get(paramInt)).getId().trim()
				.equals(String.valueOf(-1))) {
			ListView localListView = ((AlertDialog) paramDialogInterface)
					.getListView();
			int i = 0;
			// The list view and the array are both cleared, or the dialog and checked would
			// disagree.
			while (i < this.names.length) {
				localListView.setItemChecked(i, false);
				this.checked[i] = false;
				i++;
			}
			bool = false;
		}
		this.checked[paramInt] = bool;
	}
}
