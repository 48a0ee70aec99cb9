/*
 * Holds the server's error_info code. ApiClient.execute sets it and throws it as the cause of a
 * RequestException.
 */
package com.beldavio.food.net;

/**
 * 返回数据错误异常
 * 
 * 
 */
public final class ErrorCodeException extends Exception {
	private int errorCode;

	public ErrorCodeException() {
	}

	public ErrorCodeException(String message) {
		super(message);
	}

	public final int getErrorCode() {
		return errorCode;
	}

	public final void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
