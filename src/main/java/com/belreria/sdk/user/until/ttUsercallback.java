/*
 * Single-method callback through which user center calls report a result code and message.
 */
package com.belreria.sdk.user.until;

/**
 * 用户中心接口回调
 */
public interface ttUsercallback {
	public void callback(int code, String msg);
}
