package com.beldavio.food.model;

import java.io.Serializable;

/**
 * A card shown by CardActivity. Type 0 asks for a phone number to send it; any other type shows it
 * as already sent.
 */
public final class Card implements Serializable {
	private int type;
	private String title;
	private String content;

	public Card() {
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
