/*
 * Single failure type for API calls. Network, protocol, HTTP status and server errors arrive as
 * its cause or message.
 */
package com.beldavio.food.net;

/**
 * 网络请求异常
 * 
 */
public final class RequestException extends Exception {
	private int errorCode = -1;

	public RequestException() {
	}

	public RequestException(Throwable cause) {
		super(cause);
	}

	public RequestException(String message) {
		super(message);
	}

	public RequestException(String message, Throwable cause) {
		super(message, cause);
	}
}
