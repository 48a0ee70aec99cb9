/*
 * Builds request parameters from a SearchParams and the Robolectric application's type dictionary,
 * then checks the values sent under cateid, taste, radius, price and orderby. Each flag array
 * marks checked positions in a dictionary list, and buildParams joins the codes at those positions
 * with commas. Its non-empty price and cateId arguments replace what the settings would give.
 */
package com.beldavio.food.utils;

import static org.junit.Assert.assertEquals;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The filters a shake sends, built from the settings with the type dictionary. */
@RunWith(RobolectricTestRunner.class)
public class SearchParamsTest {

	@Test
	public void checkedCodesAreJoinedAndANoRestrictionCodeAmongThemLiftsTheFilter() {
		SearchParams prefs = new SearchParams();
		// Cuisine flags at positions 1 and 3 come back as "1,3".
		prefs.setSelectedCates(new boolean[] { false, true, false, true });
		prefs.setSelectedTastes(new boolean[] { false, true, false, true, false, true, true, true });
		Map<String, String> sent = params(prefs, null, null);
		assertEquals("1,3", sent.get("cateid"));
		assertEquals("extra flags past the dictionary are dropped", "1,3,5", sent.get("taste"));

		// "-1" (no taboo) and "0" (every cuisine) checked along with others mean no restriction
		prefs.setSelectedTastes(new boolean[] { true, true });
		// Position 0 of each list holds its no-restriction code, so checking it along with others
		// sends an empty value.
		prefs.setSelectedCates(new boolean[] { true, false, true });
		sent = params(prefs, null, null);
		assertEquals("", sent.get("taste"));
		assertEquals("", sent.get("cateid"));
	}

	@Test
	public void indexesReadTheDictionaryAndALockedPriceOrCuisineOverridesTheSettings() {
		SearchParams prefs = new SearchParams();
		prefs.setRadiusIndex(9);
		prefs.setPriceIndex(3);
		prefs.setSelectedCates(new boolean[] { false, true });
		// A null price and an empty cateId both count as not given, so price and cateid come from
		// the settings; orderby is "0" when it was never set.
		Map<String, String> sent = params(prefs, null, "");
		assertEquals("an index past the end reads the last distance: no limit", "-1", sent.get("radius"));
		assertEquals("3", sent.get("price"));
		assertEquals("0", sent.get("orderby"));
		assertEquals("1", sent.get("cateid"));

		sent = params(prefs, "5", "8");
		assertEquals("5", sent.get("price"));
		assertEquals("8", sent.get("cateid"));
	}

	/**
	 * Flattens the pairs into a map by name, so a name sent twice would keep only its last value.
	 */
	private static Map<String, String> params(SearchParams prefs, String price, String cateId) {
		Map<String, String> sent = new HashMap<String, String>();
		for (NameValuePair pair : prefs.buildParams(RuntimeEnvironment.getApplication(), price, cateId)) {
			sent.put(pair.getName(), pair.getValue());
		}
		return sent;
	}
}
