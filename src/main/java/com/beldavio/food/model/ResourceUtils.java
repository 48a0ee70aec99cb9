package com.beldavio.food.model;

import android.content.Context;

import com.beldavio.foods.R;

/**
 * Drawables chosen by index: the 17 background colours of vendor, card and recommendation screens
 * and nine-square tiles, and the 6 magic menu items (home, recommend, friends, history, messages,
 * search).
 */
public final class ResourceUtils {
	private static final int[] BACKGROUNDS = { R.drawable.bg_vendor_0, R.drawable.bg_vendor_1,
			R.drawable.bg_vendor_2, R.drawable.bg_vendor_3, R.drawable.bg_vendor_4,
			R.drawable.bg_vendor_5, R.drawable.bg_vendor_6, R.drawable.bg_vendor_7,
			R.drawable.bg_vendor_8, R.drawable.bg_vendor_9, R.drawable.bg_vendor_10,
			R.drawable.bg_vendor_11, R.drawable.bg_vendor_12, R.drawable.bg_vendor_13,
			R.drawable.bg_vendor_14, R.drawable.bg_vendor_15, R.drawable.bg_vendor_16 };

	private static final int[] MAGIC_ITEMS = { R.drawable.magic_dot_home,
			R.drawable.magic_dot_recommend, R.drawable.magic_dot_friend, R.drawable.magic_dot_history,
			R.drawable.magic_dot_mes, R.drawable.magic_dot_search };

	/**
	 * index is 0 to 16.
	 */
	public static int getBackground(Context context, int index) {
		return BACKGROUNDS[index];
	}

	/**
	 * index is 0 to 5.
	 */
	public static int getMagicBackgroundRes(Context context, int index) {
		return MAGIC_ITEMS[index];
	}
}
