/*
 * Robolectric tests for SearchActivity and SearchResultActivity against the backend replacement. A
 * keyword or a tag row starts the result screen with EXTRA_SEARCH_KEY or EXTRA_SEARCH_TAG. The
 * result screen's MoreListView shows ten vendors a page between a header and a More footer;
 * tapping More fetches the next page, and a short page removes the footer. Without a location fix,
 * neither a search nor a tag opens anything, and a toast is shown instead.
 */
package com.beldavio.food.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.beldavio.food.Backend;
import com.beldavio.food.list.MoreListView;
import com.beldavio.food.location.LocationHelper;
import com.beldavio.food.model.Vendor;
import com.beldavio.foods.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.BackendServer;

/** Search (magic item 5): SearchActivity and the paged SearchResultActivity against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Before
	public void setUp() {
		Backend.restart();
		LocationHelper.preferSelected = false;
		Backend.locate(Backend.LAT, Backend.LON);
	}

	@Test
	public void aKeywordListsTheNearbyVendorsTenAPageAndARowOpensTheVendor() {
		SearchActivity search = startSearch();
		EditText keyword = search.findViewById(R.id.etKeyword);
		keyword.setText("聚餐");
		// Enter is sent as both a down and an up event; the next assertion checks that the pair
		// starts the result screen only once.
		keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Intent opened = shadowOf(search).getNextStartedActivity();
		assertNull("one press opens one result screen", shadowOf(search).getNextStartedActivity());

		SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, opened).setup().get();
		MoreListView list = results.findViewById(R.id.listView);
		Backend.waitFor(() -> list.getVisibility() == View.VISIBLE);
		ListAdapter rows = list.getAdapter();
		// Twelve rows: one header, a full page of ten vendors, and the More footer.
		assertEquals("header, 10 vendors, More", 12, rows.getCount());
		View first = rows.getView(1, null, list);
		assertEquals("蜀香园川菜馆", text(first, R.id.tvName));
		assertEquals("人均55元", text(first, R.id.tvAvg));
		assertEquals("川菜", text(first, R.id.tvCategory));
		assertEquals("王府井大街88号", text(first, R.id.tvAddress));
		View coupon = first.findViewById(R.id.ivCoupon);
		assertEquals(View.VISIBLE, coupon.getVisibility());
		// The distance text of a row starts with 距离, computed from the located point.
		assertTrue(text(rows.getView(2, null, list), R.id.tvDistance).startsWith("距离"));

		// Page 2 holds a single vendor, which takes the footer's place at index 11; since the page
		// is short, hasMoreData turns false.
		clickMore(list);
		Backend.waitFor(() -> list.loadState == 0);
		assertTrue("the 11th vendor in the place of More", list.getAdapter().getItem(11) instanceof Vendor);
		assertFalse(list.hasMoreData);

		// Row 1 is the first vendor (v01); clicking it opens ShakeVendorActivity with that vendor
		// first in the list.
		list.performItemClick(first, 1, 0);
		Intent vendor = shadowOf(results).getNextStartedActivity();
		assertEquals(ShakeVendorActivity.class.getName(), vendor.getComponent().getClassName());
		assertEquals("v01", ((Vendor) ((ArrayList) vendor.getSerializableExtra("EXTRA_VENDOR_LIST")).get(0)).getId());
	}

	@Test
	public void aTagRowSearchesByItsCodeANoResultShowsItsTextAndNoLocationOnlyAToast() {
		SearchActivity search = startSearch();
		ViewGroup tagRows = search.findViewById(R.id.baseLayout);
		View hotPot = tagRows.getChildAt(0);
		assertEquals("火锅", text(hotPot, R.id.tvName));
		hotPot.findViewById(R.id.layoutItem).performClick();
		Intent byTag = shadowOf(search).getNextStartedActivity();
		// A tag row searches by its code (n01 for 火锅) and sends no keyword.
		assertEquals("n01", byTag.getStringExtra("EXTRA_SEARCH_TAG"));
		assertNull(byTag.getStringExtra("EXTRA_SEARCH_KEY"));
		MoreListView tagged = Robolectric.buildActivity(SearchResultActivity.class, byTag).setup().get().findViewById(R.id.listView);
		Backend.waitFor(() -> tagged.getVisibility() == View.VISIBLE);
		// Only three vendors match, fewer than a page, so no More footer is added.
		assertEquals("header and the three hot-pot vendors: a short page ends More", 4, tagged.getAdapter().getCount());
		assertEquals("清真羊蝎子馆", ((Vendor) tagged.getAdapter().getItem(1)).getName());
		assertFalse(tagged.hasMoreData);

		((EditText) search.findViewById(R.id.etKeyword)).setText("满汉全席");
		search.findViewById(R.id.butnSearch).performClick();
		SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		TextView noResult = results.findViewById(R.id.tvNoMessage);
		// A search with no results shows the title description, with the keyword in the no-result
		// message.
		Backend.waitFor(() -> results.findViewById(R.id.layoutTitleDesc).getVisibility() == View.VISIBLE);
		assertEquals("没有找到与“满汉全席”有关的餐厅", noResult.getText().toString());

		// Without a fix, both the search button and a tag row start nothing and show the
		// no-location toast.
		LocationHelper.bestLocation = new Location("initial");
		search.findViewById(R.id.butnSearch).performClick();
		hotPot.findViewById(R.id.layoutItem).performClick();
		assertNull(shadowOf(search).getNextStartedActivity());
		assertEquals(search.getString(R.string.search_no_location), ShadowToast.getTextOfLatestToast());
	}

	/** Paging: a tag search pages ten at a time like a keyword search; a failed page keeps More and asks the same page again. */
	@Test
	public void aFailedPageKeepsMoreAndTheNextTapAsksTheSamePage() {
		// Starts the result screen directly with a tag, the same way a tag row would.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
		intent.putExtra("EXTRA_SEARCH_TAG", "聚餐");
		SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
		MoreListView list = results.findViewById(R.id.listView);
		Backend.waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(12, list.getAdapter().getCount());
		assertTrue(list.hasMoreData);

		// With the server stopped, the More request fails: the rows stay at twelve, More is kept,
		// and a toast reports the failure.
		BackendServer.stop();
		clickMore(list);
		Backend.waitFor(() -> list.loadState == 0);
		assertEquals(12, list.getAdapter().getCount());
		assertTrue(list.hasMoreData);
		assertTrue(ShadowToast.shownToastCount() > 0);

		// After a restart, More asks for the same page again; its one vendor then replaces the
		// footer.
		BackendServer.start();
		clickMore(list);
		Backend.waitFor(() -> list.loadState == 0);
		assertTrue("page 1 again: the 11th vendor", list.getAdapter().getItem(11) instanceof Vendor);
		assertFalse(list.hasMoreData);
	}

	private static SearchActivity startSearch() {
		return Robolectric.buildActivity(SearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
	}

	private static void clickMore(MoreListView list) {
		ListAdapter rows = list.getAdapter();
		// The footer is always the adapter's last row; its footBaseLayout carries the click that
		// loads the next page.
		rows.getView(rows.getCount() - 1, null, list).findViewById(R.id.footBaseLayout).performClick();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
