/*
 * Finishes SearchResultActivity when the attached view is clicked, closing the search results
 * screen.
 */
package com.beldavio.food.activities;

import android.view.View;

final class SearchCloseListener implements View.OnClickListener {

	private SearchResultActivity activity;

	SearchCloseListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
