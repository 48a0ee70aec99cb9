/*
 * Holds one access point's name, APN, proxy host and port, as filled in by ApnHelper.
 */
package com.beldavio.food.utils;

/** 网络接入点元数据 */
public final class ApnInfo {
	public String name;
	public String apn;
	public String proxy;
	public int port;
	private ApnHelper owner;

	ApnInfo(ApnHelper owner) {
		this.owner = owner;
	}
}
