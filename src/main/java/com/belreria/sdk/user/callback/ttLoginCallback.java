/*
 * Implementers get an int result code and a message string.
 */
package com.belreria.sdk.user.callback;

/**
 * 登录结果回调
 */
public interface ttLoginCallback {
	public void callback(int code, String msg);
}
