package com.beldavio.food.model;

import java.io.Serializable;

/**
 * A deal with a link: a vendor's group-buy ("tuangou") and the items of a notice of type 7 to 9.
 * source is the name of the site that offers it and url its page.
 */
public final class CouponInfo implements Serializable {
	private String id;
	private String content;
	private String source;
	private String url;
	private String expireTime;

	public CouponInfo() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}
}
