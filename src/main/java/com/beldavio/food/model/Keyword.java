package com.beldavio.food.model;

/**
 * A tag drawn by TagLayoutBuilder. A tag split over two rows gives two keywords whose sourceText is
 * the whole tag; an unsplit tag has none.
 */
public final class Keyword {
	private String text;
	private int colorRes;
	private int textSize;
	private String sourceText;

	public Keyword() {
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getColorRes() {
		return colorRes;
	}

	public void setColorRes(int colorRes) {
		this.colorRes = colorRes;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public String getSourceText() {
		return sourceText;
	}

	public void setSourceText(String sourceText) {
		this.sourceText = sourceText;
	}
}
