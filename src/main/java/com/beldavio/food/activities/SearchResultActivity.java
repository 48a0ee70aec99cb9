/*
 * Shows a paged list of vendors found for the search key or tag read from the launching intent,
 * and opens a vendor when its row is tapped. onCreate wires the list, its load-more listener and a
 * PagedVendorAdapter, hides the list behind a loading dialog and starts the first search. The
 * adapter reports back through the ListLoadListener callbacks: onItemsLoaded for a fresh page,
 * onMoreItemsLoaded for an appended page and onLoadComplete for a load that ends with a message
 * instead of items. Each of these callbacks closes the loading dialog.
 */
package com.beldavio.food.activities;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.beldavio.food.AppLimits;
import com.beldavio.food.callbacks.ListLoadListener;
import com.beldavio.food.callbacks.LoadType;
import com.beldavio.food.list.MoreListView;
import com.beldavio.food.list.adapter.PagedVendorAdapter;
import com.beldavio.food.location.LocationHelper;
import com.beldavio.food.model.Vendor;
import com.beldavio.food.utils.AnalyticsUtils;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.Navigator;
import com.beldavio.foods.R;

import java.util.Collection;

/*
 * Lists the vendors that match the search key or tag passed in by the previous page.
 */
public class SearchResultActivity extends Activity implements View.OnClickListener, View.OnKeyListener,
		AdapterView.OnItemClickListener, ListLoadListener {

	// 页头按钮
	private Button backButton;

	// 页头标题
	private TextView titleView;

	// 上一个页面穿来的标签
	private String searchTag, searchKey;

	private MoreListView listView;

	/**
	 * Created once in onCreate and reused by every search; search() clears it before each refresh.
	 */
	PagedVendorAdapter adapter;

	// 初次加载
	private boolean firstLoad = true;

	// 点击事件
	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		if (viewId == R.id.butnSearch) {
			search();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);
		getWindow().setFormat(PixelFormat.RGBA_8888);

		// Either extra may be absent; search() only loads when at least one of the two is
		// non-empty.
		searchKey = getIntent().getStringExtra("EXTRA_SEARCH_KEY");
		searchTag = getIntent().getStringExtra("EXTRA_SEARCH_TAG");

		CommonUtils.logDebug("initList...");
		listView = (MoreListView) findViewById(R.id.listView);
		CommonUtils.addHeaderTitle(this, listView, R.string.header_title_search_result);

		// 设置footer
		listView.setFooterBottomMargin(AppLimits.limit);
		listView.setFooterBackground(R.drawable.selector_content);
		listView.setLoadMoreListener(new SearchLoadMoreListener(this));
		listView.setOnItemClickListener(this);

		// The adapter reports loaded pages back through this activity's ListLoadListener methods.
		adapter = new PagedVendorAdapter(this, this);
		adapter.setListView(listView);

		// Kept hidden until a load callback has results, so an empty list is not shown before the
		// no-result message.
		listView.setVisibility(View.GONE);

		CommonUtils.showLoadingDialog(this, R.string.searching);

		// 返回按钮
		backButton = (Button) findViewById(R.id.butnLeft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(R.string.header_butn_back);
		backButton.setOnClickListener(new SearchCloseListener(this));

		// 页头标题
		titleView = (TextView) findViewById(R.id.tvPageTitle);
		titleView.setText(R.string.header_title_search_result);

		search();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		try {
			// Subtracting one skips the row that sits before the adapter's items, so tapping list
			// position 3 opens adapter item 2; any exception from the lookup, such as for the top
			// row, is caught and printed.
			Vendor vendor = (Vendor) adapter.getItem(position - 1);
			if (vendor != null) {
				Navigator.openShakeVendor(this, vendor, 1, -1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 键盘事件
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			search();
		}
		// Returning false leaves the key event unconsumed, so the view still handles it after the
		// search starts.
		return false;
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

	private void search() {
		try {
			// With no usable location the search stops after a toast, before the list or adapter
			// is touched.
			if (LocationHelper.isInvalid(LocationHelper.getPreferredLocation())) {
				CommonUtils.showShortToast(this, R.string.search_no_location);
				return;
			}

			CommonUtils.logDebug("mSearchKey=" + searchKey);
			CommonUtils.logDebug("mSearchTag=" + searchTag);
			if (!TextUtils.isEmpty(searchKey) || !TextUtils.isEmpty(searchTag)) {
				// The adapter is attached on the first real search only; firstLoad keeps later
				// searches from setting it again.
				if (firstLoad) {
					listView.setAdapter(adapter);
					firstLoad = false;
				}
				// Order matters: items are cleared and the list readied for paging before refresh
				// starts loading the new results.
				adapter.clearItems();
				listView.prepareLoadMore();
				adapter.refresh(searchKey, searchTag);

				CommonUtils.hideKeyboard(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onLoadComplete(String message, LoadType type) {
		// The load type picks which list state to end: the refresh one or the load-more footer.
		if (type == LoadType.REFRESH) {
			listView.refreshComplete(false, null, message, null);
		} else {
			listView.loadMoreComplete(false, null, message);
		}
		CommonUtils.dismissLoadingDialog();
	}

	@Override
	public final void onItemsLoaded(Collection items) {
		listView.refreshComplete(true, items, null, getString(R.string.pull_to_loadmore_nomore_search));
		CommonUtils.dismissLoadingDialog();
		if (items != null && items.size() > 0) {
			findViewById(R.id.tvNoMessage).setVisibility(View.GONE);
			findViewById(R.id.layoutTitleDesc).setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			TextView noMessageView = (TextView) findViewById(R.id.tvNoMessage);
			noMessageView.setVisibility(View.VISIBLE);
			// The no-result text names the search key when there is one, otherwise the tag; with
			// both empty it keeps whatever text it had.
			if (!TextUtils.isEmpty(searchKey)) {
				noMessageView.setText(getString(R.string.no_search_result, searchKey));
			} else if (!TextUtils.isEmpty(searchTag)) {
				noMessageView.setText(getString(R.string.no_search_result, searchTag));
			}
			findViewById(R.id.layoutTitleDesc).setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onMoreItemsLoaded(Collection items) {
		listView.loadMoreComplete(true, items, null);
		listView.setVisibility(View.VISIBLE);
		findViewById(R.id.layoutTitleDesc).setVisibility(View.GONE);
		CommonUtils.dismissLoadingDialog();
	}
}
