/*
 * Keeps bitmaps in a map keyed by URL; nothing here removes entries.
 */
package com.beldavio.food.utils;

import android.graphics.Bitmap;

import java.util.HashMap;

public final class BitmapCache {
	private ImageLoader source;
	
	private HashMap<String, Bitmap> bitmaps;

	public BitmapCache(ImageLoader source) {
		this.source = source;
		this.bitmaps = new HashMap<String, Bitmap>();
	}

	public final int size() {
		return this.bitmaps.size();
	}

	/**
	 * Returns null both for a URL never stored and for one stored with a null bitmap.
	 */
	public final Bitmap getBitmap(String url) {
		Bitmap image = !this.bitmaps.containsKey(url) ? null : this.bitmaps
				.get(url);
		return image;
	}
	
	public final void putBitmap(String url, Bitmap bitmap) {
        this.bitmaps.put(url, bitmap);
	}
}
