/*
 * Forwards the list's load-more event to the CommonActivity adapter, choosing the adapter subclass
 * from the activity's message type.
 */
package com.beldavio.food.activities;

import com.beldavio.food.MessageType;
import com.beldavio.food.list.OnLoadMoreListener;
import com.beldavio.food.list.adapter.CommentListAdapter;
import com.beldavio.food.list.adapter.FootPrintAdapter;
import com.beldavio.food.list.adapter.FriendVendorAdapter;
import com.beldavio.food.list.adapter.MessageAdapter;
import com.beldavio.food.list.adapter.NoticeAdapter;

final class CommonListListener implements OnLoadMoreListener {

	private CommonActivity activity;

	CommonListListener(CommonActivity activity) {
		this.activity = activity;
	}

	/**
	 * The listener holds no paging state of its own. Each call casts the current adapter and
	 * delegates to its loadMore, so both the adapter field and activityType must be set before the
	 * first load-more event arrives.
	 */
	@Override
	public void onLoadMore() {
		// The adapter must match activityType or the cast fails. Unlisted types are treated as a
		// MessageAdapter.
		if (activity.activityType == MessageType.FOOTPRINT) {
			((FootPrintAdapter) activity.adapter).loadMore();
		} else if (activity.activityType == MessageType.FRIEND_FAVORITE) {
			((FriendVendorAdapter) activity.adapter).loadMore();
		} else if (activity.activityType == MessageType.FRIEND_NEWS) {
			((NoticeAdapter) activity.adapter).loadMore();
		} else if (activity.activityType == MessageType.WWW_COMMENT) {
			((CommentListAdapter) activity.adapter).loadMore();
		} else {
			((MessageAdapter) activity.adapter).loadMore();
		}
	}

}
