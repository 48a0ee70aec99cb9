package com.beldavio.food.model;

import java.io.Serializable;

/**
 * The shake screen's status (JsonParser.parseUserStatus): the shakers text, unread notices and new
 * friends, the md5 of the type dictionary, and on a holiday the holiday's tag (title and keyword).
 */
public final class ShakerInfo implements Serializable {
	/**
	 * Value of "holiday_flag" on a holiday.
	 */
	public static final String TYPE_HOLIDAY = "1";

	private String shakersText;
	private int noticeCount;
	private int friendCount;
	private String type;
	private String types;
	private String keyword;
	private String title;

	public ShakerInfo() {
	}

	public String getShakersText() {
		return shakersText;
	}

	public void setShakersText(String shakersText) {
		this.shakersText = shakersText;
	}

	public int getNoticeCount() {
		return noticeCount;
	}

	public void setNoticeCount(int noticeCount) {
		this.noticeCount = noticeCount;
	}

	public int getFriendCount() {
		return friendCount;
	}

	public void setFriendCount(int friendCount) {
		this.friendCount = friendCount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
