package com.beldavio.food.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A message from the server (JsonParser.parseNotice): a notice in the message list or a
 * friend's news. type is "msg_type" (1 to 13). Depending on the type it carries a vendor, a card
 * (type 13) or deal items (types 7 to 9).
 */
public final class Notice implements Serializable {
	public String id;
	public String title;
	public String info;
	public String commitTime;
	public String vendorId;
	public String vendorName;
	public String readFlag;
	private String uuid;
	private int type;
	private String message;
	private String friendUuid;
	private String friendName;
	private String friendPhone;
	private Vendor vendor;
	private Card card;
	private ArrayList<CouponInfo> items;

	public Notice() {
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getFriendUuid() {
		return friendUuid;
	}

	public void setFriendUuid(String friendUuid) {
		this.friendUuid = friendUuid;
	}

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getFriendPhone() {
		return friendPhone;
	}

	public void setFriendPhone(String friendPhone) {
		this.friendPhone = friendPhone;
	}

	public Vendor getVendor() {
		return vendor;
	}

	public void setVendor(Vendor vendor) {
		this.vendor = vendor;
	}

	public Card getCard() {
		return card;
	}

	public void setCard(Card card) {
		this.card = card;
	}

	public ArrayList<CouponInfo> getItems() {
		return items;
	}

	public void setItems(ArrayList<CouponInfo> items) {
		this.items = items;
	}
}
