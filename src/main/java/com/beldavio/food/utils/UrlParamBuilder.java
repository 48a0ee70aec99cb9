/*
 * Accumulates URL-encoded key=value pairs, each prefixed with an ampersand, and returns them
 * through toString. For example, appending a=1 and then b=x y gives "&a=1&b=x+y".
 */
package com.beldavio.food.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlParamBuilder {
	private String query = "";

	public void appendParam(String key, String value) {
		this.query += "&";
		try {
			this.query += URLEncoder.encode(key, "UTF-8");
			this.query += "=";
			this.query += URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			Log.d("LEHE_FOOD", "Broken VM does not support UTF-8");
		}
	}

	@Override
	public String toString() {
		return this.query;
	}
}
