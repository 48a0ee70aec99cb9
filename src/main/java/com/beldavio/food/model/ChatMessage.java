/*
 * A plain holder filled through setters. Only the vendor name, sender, content and send time can
 * be read back; id, sessionId and vendorId have setters and no getters in this class. Every field
 * starts as null.
 */
package com.beldavio.food.model;

/**
 * One line of a private conversation (JsonParser.parseChatMessage, or a line just sent).
 */
public final class ChatMessage {
	private String id;
	private String sessionId;
	private String vendorId;
	private String vendorName;
	private String senderId;
	private String content;
	/**
	 * Kept as the string it is given; nothing here parses or checks it as a date.
	 */
	private String sendTime;

	public ChatMessage() {
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
}
