/*
 * Finds a row's info text and item layout once; a failed lookup or cast is printed and leaves
 * later fields null.
 */
package com.beldavio.food.list.adapter;

import android.view.View;
import android.widget.TextView;

import com.beldavio.foods.R;

public final class InfoViewHolder {
	public TextView infoText;
	public View itemLayout;

	public InfoViewHolder(View view) {
		try {
			this.infoText = (TextView) view.findViewById(R.id.tvInfo);
			this.itemLayout = view.findViewById(R.id.layoutItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
