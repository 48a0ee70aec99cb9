/*
 * Search screen with a keyword field, a search button and a list of tag rows built from
 * CommonTypeCache's navTypes. The button and the Enter key both go through search(), which needs a
 * valid preferred location and a non-empty keyword before it opens the results screen. Each tag
 * row's clicks go to a SearchTagClickListener that holds that option, and magic-button items
 * navigate with source 5.
 */
package com.beldavio.food.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavio.food.callbacks.MagicItemClickListener;
import com.beldavio.food.location.LocationHelper;
import com.beldavio.food.model.FilterOption;
import com.beldavio.food.model.MagicItem;
import com.beldavio.food.utils.ActivityNavigator;
import com.beldavio.food.utils.AnalyticsUtils;
import com.beldavio.food.utils.CommonTypeCache;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.Navigator;
import com.beldavio.food.views.MagicButton;
import com.beldavio.foods.R;

import java.util.ArrayList;

public class SearchActivity extends Activity implements View.OnClickListener, View.OnKeyListener,MagicItemClickListener {
	private Button searchButton;
	private EditText keywordInput;
	private String keyword;
	private LinearLayout keysLayout;
	private MagicButton magicButton = null;
	/**
	 * Passed unchanged to ActivityNavigator.navigate with each tapped magic item.
	 */
	private int magicSource = 5;
	
	/**
	 * Without a valid location, a toast is shown and the field isn't read. An empty keyword does
	 * nothing, with no message. Any exception is printed and ignored.
	 */
	private void search() {	
		try {
			if (LocationHelper.isInvalid(LocationHelper.getPreferredLocation())) {
				CommonUtils.showShortToast(this, R.string.search_no_location);
				return;
			}
			
			keyword = keywordInput.getText().toString();
			if (!TextUtils.isEmpty(keyword)) {
				CommonUtils.hideKeyboard(this);
				Navigator.openSearchResult(SearchActivity.this, keyword, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		  case R.id.butnSearch:
			search();
			break;
			default:break;
		  }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		searchButton = (Button) findViewById(R.id.butnSearch);
		keywordInput = (EditText) findViewById(R.id.etKeyword);
		searchButton.setOnClickListener(this);
		keywordInput.setOnKeyListener(this);
		keysLayout =(LinearLayout) findViewById(R.id.baseLayout);
		// A null or empty navTypes list adds no rows and only logs.
		ArrayList<FilterOption> keysList = CommonTypeCache.getInstance(SearchActivity.this).navTypes;
		if (keysList != null && keysList.size() > 0) {
			for (int i = 0; i < keysList.size(); i++) {
				FilterOption option = keysList.get(i);
				View itemView = getLayoutInflater().inflate(R.layout.item_search_keys, null);
				View linearLayoutItem = itemView.findViewById(R.id.layoutItem);
				TextView textViewName = (TextView) itemView.findViewById(R.id.tvName);
				linearLayoutItem.setBackgroundResource(R.drawable.selector_content);
				// A single row keeps the plain background. With more rows, the first gets the top
				// background, the last the bottom one, and the rest the center one. For example,
				// three rows get top, center, bottom; two rows get top, bottom.
				if (keysList.size() > 1) {
					linearLayoutItem.setBackgroundResource(R.drawable.selector_content_center);
					if (i == 0) {
						linearLayoutItem.setBackgroundResource(R.drawable.selector_content_top);
					}else if(i == keysList.size()-1){
						linearLayoutItem.setBackgroundResource(R.drawable.selector_content_bottom);
					}
				}
				textViewName.setText(option.getLabel());
				linearLayoutItem.setOnClickListener(new SearchTagClickListener(this, option));
				keysLayout.addView(itemView);
			}
		}else {
			CommonUtils.logDebug("list is null.");
		}
		magicButton = (MagicButton) findViewById(R.id.butnMagic);
		magicButton.setMenuListener(this);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the down event of a press calls search(). Returning
		// false lets the EditText handle the key as well.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			search();
		}
		return false;
	}

	@Override
	public void onMagicItemClick(View item) {
		ActivityNavigator.navigate(this, (MagicItem) item.getTag(), magicSource);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtils.stopAnalytics(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtils.startAnalytics(this);
	}
		

	
}
