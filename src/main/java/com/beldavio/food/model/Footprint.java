package com.beldavio.food.model;

/**
 * A footprint left at a vendor (JsonParser.parseFootprint). friendUuid, name and phone are
 * set only for a visitor the server knows as a friend.
 */
public final class Footprint {
	public String vendorId;
	public String time;
	public String title;
	public String content;
	public String avatarUrl;
	public String friendUuid;
	public String name;
	public String phone;
}
