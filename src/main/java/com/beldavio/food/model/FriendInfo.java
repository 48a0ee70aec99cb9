package com.beldavio.food.model;

import java.util.ArrayList;

/**
 * A friend's profile (ShakeApi.getShakeProfile). The counts are numeric strings of the totals;
 * vendors and news hold the first of them.
 */
public final class FriendInfo {
	public String tasteDesc;
	public String tasteLike;
	public String commentDesc;
	public String newsCount;
	public String favouriteCount;
	public ShakeUser user;
	public ArrayList<Vendor> vendors;
	public ArrayList<Notice> news;
}
