/*
 * Implementers get an int result code and a message string.
 */
package com.belreria.sdk.user.callback;

/**
 * 游客转正式账号结果回调
 */
public interface TTBeRegularCallback {
	public void callback(int code, String msg);
}
