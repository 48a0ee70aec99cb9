package com.beldavio.food.activities;

import android.view.View;
import android.widget.LinearLayout;

import com.beldavio.foods.R;
import com.beldavio.food.callbacks.ListenerAdapter;
import com.beldavio.food.task.LoadSquareVendorsTask;
import com.beldavio.food.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Callback for a recommend vendor load, tied to one page view and its tag.
 */
final class RecommendLoadTask extends ListenerAdapter {
	private LinearLayout layout;
	private RecommendActivity activity;
	private LoadSquareVendorsTask dialog;
	/**
	 * Set by onFinish. After that, onError and onItem do nothing.
	 */
	private boolean cancelled;
	private String tag;
	private View view;

	RecommendLoadTask(RecommendActivity paramRecommendActivity,
			LoadSquareVendorsTask paramDeleteByIdTask, String paramString,
			View paramView) {
		this.cancelled = false;
		this.activity = paramRecommendActivity;
		this.dialog = paramDeleteByIdTask;
		this.tag = paramString;
		this.view = paramView;
	}

	/**
	 * layout is assigned in onStart, so this assumes onStart has already run. An empty list is
	 * built by passing null.
	 */
	public final void onError() {
		if (!this.cancelled) {
			this.activity.showVendors(this.layout, null);
			CommonUtils.dismissLoadingDialog();
			CommonUtils.logDebug("onFailed " + this.tag);
			this.activity.enableScroll();
		}
	}

	/**
	 * Scrolling is re-enabled first so it is restored even if hideResults or finish throws. With
	 * no shakers the screen returns to its earlier state; otherwise the activity closes.
	 */
	public final void onFinish() {
		this.activity.enableScroll();
		this.cancelled = true;
		CommonUtils.logDebug("onCancelled " + this.tag);
		try {
			if (this.activity.shakers == null)
				this.activity.hideResults(true);
			else
				this.activity.finish();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	public final void onItem(Object paramObject) {
		if (!this.cancelled) {
			try {
				// Removes children from the last one down to index 1 and keeps child 0. With 4
				// children it removes 3, 2 and 1.
				for (int i = -1 + this.layout.getChildCount(); i > 0; i--)
					this.layout.removeViewAt(i);
			} catch (Exception localException) {
				localException.printStackTrace();
			}
			ArrayList localArrayList = (ArrayList) paramObject;
			this.activity.showVendors(this.layout, localArrayList);
			CommonUtils.dismissLoadingDialog();
			CommonUtils.logDebug("onSucceed " + this.tag);
			this.activity.enableScroll();
		}
	}

	/**
	 * Records the tag and view as the current sound source and finds listLayout before any result
	 * arrives.
	 */
	public final void onStart() {
		CommonUtils.showLoadingDialogWithListener(this.activity,
				R.string.shaking, this.dialog);
		CommonUtils.logDebug("onPreExecute " + this.tag);
		this.activity.soundUrl = this.tag;
		this.activity.soundView = this.view;
		this.layout = ((LinearLayout) this.view.findViewById(R.id.listLayout));
	}
}
