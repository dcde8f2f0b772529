/*
 * Login-type tags; each string equals its own constant name.
 */
package com.xf.define;

public class XFSdkParamsDefine {
	
	/*
	 * 登陆参数
	 */
	public static final String LT_DEFAULT = "LT_DEFAULT";
	public static final String LT_QQ      = "LT_QQ";
	public static final String LT_WX      = "LT_WX";
}
