package com.beldavio.food.model;

/**
 * The latest release (JsonParser.parseVersionInfo): message describes it and downloadUrl is the
 * APK.
 */
public final class UpdateInfo {
	public String versionName;
	public int versionCode;
	public String message;
	public String downloadUrl;
}
