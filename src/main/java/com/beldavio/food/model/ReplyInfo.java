/*
 * Pairs the id of the message being answered with the reply text; both fields have setters only.
 */
package com.beldavio.food.model;

/**
 * A reply to a message (JsonParser.parseReplyInfo).
 */
public final class ReplyInfo {
	private String parentId;
	private String message;

	public ReplyInfo() {
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
