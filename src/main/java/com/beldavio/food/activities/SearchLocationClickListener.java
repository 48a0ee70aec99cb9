package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.foods.R;
import com.beldavio.food.model.FilterOption;
import com.beldavio.food.location.LocationHelper;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.Navigator;

final class SearchLocationClickListener implements View.OnClickListener {
	private SearchActivity activity;
	private FilterOption item;

	SearchLocationClickListener(SearchActivity paramSearchActivity,
			FilterOption paramFilterOption) {
		this.activity = paramSearchActivity;
		this.item = paramFilterOption;
	}

	public final void onClick(View paramView) {
		// The keyboard is hidden before either outcome.
		CommonUtils.hideKeyboard(this.activity);
		// Search needs a usable location. Without one the user gets a toast and no search starts.
		if (LocationHelper.isInvalid(LocationHelper.getPreferredLocation()))
			CommonUtils.showShortToast(this.activity, R.string.search_no_location);
		else
			Navigator.openSearchResult(this.activity, null, this.item.getId());
	}
}
