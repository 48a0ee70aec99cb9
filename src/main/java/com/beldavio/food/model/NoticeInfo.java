package com.beldavio.food.model;

/**
 * The result of a share (JsonParser.parseNoticeInfo). Code 1 is success and -4 means the account
 * is not bound; otherwise content says what went wrong.
 */
public final class NoticeInfo {
	private int code;
	private String title;
	private String content;

	public NoticeInfo() {
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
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
