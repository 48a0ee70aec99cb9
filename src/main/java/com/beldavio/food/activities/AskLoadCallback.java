/*
 * Load callback for one page of an AskActivity conversation, writing the activity's page,
 * moreLayout and loadingLayout fields directly. onStart swaps the more button for a loading
 * indicator, onItem counts the page and shows the session, and onError shows a toast and brings
 * back the more button so the load can be retried.
 */
package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.model.ChatSession;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

final class AskLoadCallback extends ListenerAdapter {
	
	private AskActivity activity;
	
	AskLoadCallback(AskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onStart() {
		this.activity.moreLayout.setVisibility(View.GONE);
		this.activity.loadingLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void onItem(Object item) {
		ChatSession session = (ChatSession)item;
		this.activity.page++;
		// A full page means more messages may be available
		if(AskActivity.showConversation(this.activity, session) >= 5) {
			this.activity.moreLayout.setVisibility(View.VISIBLE);
		} else {
			this.activity.moreLayout.setVisibility(View.GONE);
		}
		this.activity.loadingLayout.setVisibility(View.GONE);
		// Scrolling to the bottom and clearing the unread state are skipped once the activity's
		// messageSent flag is set.
		if(!this.activity.messageSent) {
			this.activity.scrollToBottom();
			this.activity.setUnreadClean();
		}
	}
	
	@Override
	public final void onError() {
		CommonUtils.showShortToast(this.activity, R.string.ask_load_failed);
		this.activity.moreLayout.setVisibility(View.VISIBLE);
		this.activity.loadingLayout.setVisibility(View.GONE);
	}
	
}
