/*
 * Contract for a channel SDK plugin. One half mirrors the Activity lifecycle, so the hosting
 * activity can forward its callbacks. The other half holds the account and payment operations:
 * init, login, logout, pay, exit and a catch-all extension call. Each of these takes an int
 * message argument, and some also take a String.
 */
package com.xf.Plugins.sdk;

import android.content.Context;
import android.content.Intent;

/*
 * 渠道接口
 */
public interface XFSdkDelegate {
	// Activity生命周期函数映射
	public abstract void onCreate(Context ctx);
	/**
	 * Apart from onCreate, which gets the activity as its Context, the lifecycle methods take no
	 * arguments.
	 */
	public abstract void onStart();
	public abstract void onStop();
	public abstract void onResume();
	public abstract void onRestart();
	public abstract void onPause();
	public abstract void onDestroy();
	public abstract void onNewIntent(Intent intent);
	public abstract void onActivityResult(int requestCode, int responseCode, Intent data);
	
	// 初始化
	public abstract void sdkInit(int xf_sdk_init_msg);
	
	// 登陆
	public abstract void sdkLogin(int xf_sdk_login_msg, String logintype);

	// 登出
	public abstract void sdkLogout(int xf_sdk_logout_msg);
	
	// 支付
	public abstract void sdkPay(int xf_sdk_pay_msg, String money);
	
	// 退出
	public abstract void sdkExit(int xf_sdk_exit_msg);
	
	// 扩展接口:微信登陆，客服系统
	public abstract void sdkMiscellany(int xf_sdk_miscellany_msg,String params);
}
