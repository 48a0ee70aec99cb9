package com.beldavio.food.net;

/**
 * 表示当前没有可用网络
 *
 */
public final class NetworkUnavailableException extends Exception {
	
}
