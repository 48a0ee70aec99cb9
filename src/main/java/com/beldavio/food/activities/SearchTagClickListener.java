/*
 * Opens search results for one filter tag after hiding the keyboard, but only when a usable
 * location exists.
 */
package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.foods.R;
import com.beldavio.food.model.FilterOption;
import com.beldavio.food.location.LocationHelper;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.Navigator;

final class SearchTagClickListener implements View.OnClickListener {
	private SearchActivity activity;
	private FilterOption item;

	SearchTagClickListener(SearchActivity activity,
			FilterOption item) {
		this.activity = activity;
		this.item = item;
	}

	public final void onClick(View view) {
		CommonUtils.hideKeyboard(this.activity);
		// If LocationHelper rejects the preferred location, a toast appears and no search opens;
		// otherwise the result screen gets a null first argument and the tag's id.
		if (LocationHelper.isInvalid(LocationHelper.getPreferredLocation()))
			CommonUtils.showShortToast(this.activity, R.string.search_no_location);
		else
			Navigator.openSearchResult(this.activity, null, this.item.getId());
	}
}
