/*
 * Each network kind carries a name and an integer code: NOTHING is 0, MOBILE is 1 and WIFI is 2.
 */
package com.beldavio.food.utils;

public enum NetworkType {
	/**
	 * 无网络
	 */
	NOTHING("NOTHING", 0),
	/**
	 * 手机网络
	 */
	MOBILE("MOBILE", 1),
	/**
	 * WI-FI网络
	 */
	WIFI("WIFI", 2);

	// 定义私有变量
	private Integer value;
	private String name;

	// 构造函数，枚举类型只能为私有
	private NetworkType(String name, int value) {
		this.name = name;
		this.value = value;
	}
}
