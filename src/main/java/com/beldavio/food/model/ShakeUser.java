package com.beldavio.food.model;

/**
 * A user of the service (JsonParser.parseUserInfo).
 */
public final class ShakeUser {
	public String id;
	public String uuid;
	public String phone;
	public String md5;
	public String avatarUrl;
	public String name;
}
