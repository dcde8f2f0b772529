package com.belreria.sdk.user.http;

/**
 * HTTP请求返回信息回调接口
 */
public interface HttpCallBack {
	/**
	 * 请求成功回调
	 * @param s 状态码
	 * @param msg 自定义信息
	 */
	public void onSuccess(int s, String msg);
	
	/**
	 * 请求失败回调
	 * @param s 状态码
	 * @param msg 自定义信息
	 */
	public void onFail(int s, String msg);
}
