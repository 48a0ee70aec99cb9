package com.beldavio.food.model;

import java.io.Serializable;

/**
 * A picture of a vendor or one of its dishes (JsonParser.parsePicInfo, parseDishPic). name is the
 * dish; photoUrl is the picture's URL, or the path of a photo taken here and not yet reloaded.
 */
public final class Photo implements Serializable {
	private String id;
	private String uuid;
	private String vendorId;
	private String picSn;
	private String photoUrl;
	private String commitTime;
	private String name;

	public Photo() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public void setPicSn(String picSn) {
		this.picSn = picSn;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public void setCommitTime(String commitTime) {
		this.commitTime = commitTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
