package com.beldavio.food.activities;

import android.view.View;
import android.widget.LinearLayout;

import com.beldavio.foods.R;
import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.task.LoadSquareVendorsTask;
import com.beldavio.food.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Callback for a recommend vendor load, tied to one page view and its keyword.
 */
final class RecommendLoadCallback extends ListenerAdapter {
	private LinearLayout layout;
	private RecommendActivity activity;
	private LoadSquareVendorsTask task;
	/**
	 * Set by onFinish. After that, onError and onItem do nothing.
	 */
	private boolean cancelled;
	private String keyword;
	private View view;

	RecommendLoadCallback(RecommendActivity activity,
			LoadSquareVendorsTask task, String keyword,
			View view) {
		this.cancelled = false;
		this.activity = activity;
		this.task = task;
		this.keyword = keyword;
		this.view = view;
	}

	/**
	 * layout is assigned in onStart, so this assumes onStart has already run. An empty list is
	 * built by passing null.
	 */
	public final void onError() {
		if (!this.cancelled) {
			this.activity.showVendors(this.layout, null);
			CommonUtils.dismissLoadingDialog();
			CommonUtils.logDebug("onFailed " + this.keyword);
			this.activity.enableShake();
		}
	}

	/**
	 * Shaking is re-enabled first so it is restored even if hideResults or finish throws. With
	 * no shakers the screen returns to its earlier state; otherwise the activity closes.
	 */
	public final void onFinish() {
		this.activity.enableShake();
		this.cancelled = true;
		CommonUtils.logDebug("onCancelled " + this.keyword);
		try {
			if (this.activity.shakers == null)
				this.activity.hideResults(true);
			else
				this.activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void onItem(Object item) {
		if (!this.cancelled) {
			try {
				// Removes children from the last one down to index 1 and keeps child 0. With 4
				// children it removes 3, 2 and 1.
				for (int i = -1 + this.layout.getChildCount(); i > 0; i--)
					this.layout.removeViewAt(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.activity.showVendors(this.layout, (ArrayList) item);
			CommonUtils.dismissLoadingDialog();
			CommonUtils.logDebug("onSucceed " + this.keyword);
			this.activity.enableShake();
		}
	}

	/**
	 * Records the keyword and view as the current sound source and finds listLayout before any result
	 * arrives.
	 */
	public final void onStart() {
		CommonUtils.showLoadingDialogWithListener(this.activity,
				R.string.shaking, this.task);
		CommonUtils.logDebug("onPreExecute " + this.keyword);
		this.activity.soundKeyword = this.keyword;
		this.activity.soundView = this.view;
		this.layout = ((LinearLayout) this.view.findViewById(R.id.listLayout));
	}
}
