/*
 * Holds the two sides of a conversation as matching sender and receiver fields (id, account,
 * phone), plus the list of its lines. Ids, accounts and the message list can be read back. The
 * session id and both phones have setters only.
 */
package com.beldavio.food.model;

import java.util.ArrayList;

/**
 * A private conversation between two users (JsonParser.parseChatSession) with its lines. The
 * accounts are the users' uuids.
 */
public final class ChatSession {
	private String id;
	private String senderId;
	private String senderAccount;
	private String senderPhone;
	private String receiverId;
	private String receiverAccount;
	private String receiverPhone;
	/**
	 * Stored as given, with no copy, so later changes to the caller's list show through
	 * getMessages. It stays null until setMessages is called.
	 */
	private ArrayList<ChatMessage> messages;

	public ChatSession() {
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getSenderAccount() {
		return senderAccount;
	}

	public void setSenderAccount(String senderAccount) {
		this.senderAccount = senderAccount;
	}

	public void setSenderPhone(String senderPhone) {
		this.senderPhone = senderPhone;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getReceiverAccount() {
		return receiverAccount;
	}

	public void setReceiverAccount(String receiverAccount) {
		this.receiverAccount = receiverAccount;
	}

	public void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
	}

	public ArrayList<ChatMessage> getMessages() {
		return messages;
	}

	public void setMessages(ArrayList<ChatMessage> messages) {
		this.messages = messages;
	}
}
