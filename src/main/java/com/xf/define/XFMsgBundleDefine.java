package com.xf.define;

/**
 * 发送Message时Bundle数据的键
 */
public class XFMsgBundleDefine {

	/*
	 * 默认参数值
	 */
	public static final String MSG_BUNDLE_PARAM = "MSG_BUNDLE_PARAM";
	
	/*
	 * Lua回调函数
	 */
	public static final String MSG_BUNDLE_LUA_FUNC = "MSG_BUNDLE_LUA_FUNC";
}
