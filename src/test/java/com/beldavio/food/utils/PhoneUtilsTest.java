/*
 * Checks PhoneUtils on sample input: normalize turns typed numbers into bare digits, dropping
 * separators and a leading +86 or 0086, and isValid accepts only such eleven-digit mobile numbers.
 */
package com.beldavio.food.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.beldavio.foods.R;

/** The phone-number rules that the coupon, contacts and card screens apply to what the user types. */
@RunWith(RobolectricTestRunner.class)
public class PhoneUtilsTest {

	@Test
	public void normalizeDropsCountryCodeAndSeparators() {
		assertEquals("13800138000", PhoneUtils.normalize("+86 138-0013-8000"));
		// The longer 0086 prefix is dropped as well as +86.
		assertEquals("13800138000", PhoneUtils.normalize("0086 13800138000"));
		assertEquals("", PhoneUtils.normalize(null));
	}

	@Test
	public void onlyElevenDigitMobileNumbersAreValid() {
		assertTrue(PhoneUtils.isValid(PhoneUtils.normalize("+86 158 0000 1111")));
		// This one has eleven digits but starts with "12" and still fails, so length alone does
		// not make a number valid.
		assertFalse(PhoneUtils.isValid("12800138000"));
		assertFalse(PhoneUtils.isValid("1380013800"));
		assertFalse(PhoneUtils.isValid(""));
	}

	@Test
	public void appResourcesAreLoaded() {
		// R and the application package are com.beldavio.foods, while these tests sit in
		// com.beldavio.food.
		assertEquals("com.beldavio.foods", RuntimeEnvironment.getApplication().getPackageName());
		assertTrue(RuntimeEnvironment.getApplication().getString(R.string.app_name).length() > 0);
	}
}
