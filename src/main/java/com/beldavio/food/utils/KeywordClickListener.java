/*
 * Click listener for a keyword tag that passes the keyword to the TagLayoutBuilder's result
 * listener. It prefers the source text and falls back to the display text when the source text is
 * null or empty. With no listener set, a click does nothing.
 */
package com.beldavio.food.utils;

import android.text.TextUtils;
import android.view.View;

import com.beldavio.food.model.Keyword;

/** 关键词点击 */
final class KeywordClickListener implements View.OnClickListener {

	private TagLayoutBuilder searchBox;
	private Keyword keyword;

	KeywordClickListener(TagLayoutBuilder searchBox, Keyword keyword) {
		this.searchBox = searchBox;
		this.keyword = keyword;
	}

	@Override
	public void onClick(final View view) {
		if (searchBox.listener != null) {
			try {
				String key = TextUtils.isEmpty(keyword.getSourceText()) ? keyword
						.getText() : keyword.getSourceText();
				searchBox.listener.onResult(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
