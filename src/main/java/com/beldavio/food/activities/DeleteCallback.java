/*
 * Callback for a delete started by HistoryDeleteClickListener that shows a success toast on its
 * owner's activity; onError is not overridden, so failures get ListenerAdapter's behavior.
 */
package com.beldavio.food.activities;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

final class DeleteCallback extends ListenerAdapter {
	
	private HistoryDeleteClickListener owner;
	
	DeleteCallback(HistoryDeleteClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onItem(Object item) {
		try {
			CommonUtils.showShortToast(owner.activity, R.string.delete_succeed);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
