/*
 * Send callback for one AskActivity message. On success it clears the input, builds a ChatMessage
 * from the content captured at construction, and appends and scrolls to it. On error only the
 * dialog is dismissed, so the typed text stays in the input.
 */
package com.beldavio.food.activities;

import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.model.ChatMessage;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.DateUtil;
import com.beldavio.foods.R;

final class AskSendCallback extends ListenerAdapter {
	private AskActivity activity;
	
	private String content;
	
	AskSendCallback(AskActivity activity, String content) {
		this.activity = activity;
		this.content = content;
	}
	
	@Override
	public final void onStart() {
		CommonUtils.showLoadingDialog(this.activity, R.string.sending);
	}
	
	@Override
	public final void onItem(Object item) {
		CommonUtils.dismissLoadingDialog();
		CommonUtils.showShortToast(this.activity, R.string.send_succeed);
		this.activity.contentInput.setText("");
		ChatMessage m = new ChatMessage();
		m.setSendTime(DateUtil.currentDateTime());
		m.setContent(content);
		m.setSenderId(this.activity.myId);
		// The vendor id is set only when the activity has a vendor; otherwise the message carries
		// none.
		if(this.activity.vendor != null) {
			m.setVendorId(this.activity.vendor.getId());
		}
		AskActivity.appendSentMessage(this.activity, m);
		this.activity.scrollToBottom();
	}
	
	@Override
	public final void onError() {
		CommonUtils.dismissLoadingDialog();
		CommonUtils.showShortToast(this.activity, R.string.send_failed);
	}
	
}
