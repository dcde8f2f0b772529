/*
 * Integer message ids: the SDK operations use the 1000s, with the extension call at 1100, and
 * tracking events use the 2000s. Every value here is distinct.
 */
package com.xf.define;

/**
 * 消息处理定义
 */
public class XFMsgHandlerDefine {
	
	/*
	 * SDK消息
	 */
	public static final int SDK_INIT_MESSAGE 	 	= 1000;
	public static final int SDK_LOGIN_MESSAGE 	 	= 1001;
	public static final int SDK_LOGOUT_MESSAGE 		= 1002;
	public static final int SDK_PAY_MESSAGE 	 	= 1003;
	public static final int SDK_EXIT_MESSAGE 	 	= 1004;
	public static final int SDK_MISCELLANY_MESSAGE	= 1100;
		
	/*
	 * TRACKING消息
	 */
	public static final int TRACKING_ONREGIST 		= 2000;
	public static final int TRACKING_ONLOGIN 		= 2001;
	public static final int TRACKING_ONCREATEROLE	= 2002;
	public static final int TRACKING_ONPAY 			= 2003;
	public static final int TRACKING_ONCUSTOMEVENT 	= 2004;
	public static final int TRACKING_ONPAYSUCCESS  	= 2005;
}
