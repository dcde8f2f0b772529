/*
 * Contract for an analytics plugin: lifecycle mirrors plus event hooks that each take a single
 * String parameter. AppActivity creates an implementation, and XFGame registers it with
 * XFLuaJavaThreadSafer.
 */
package com.xf.Plugins.tacking;

import android.content.Context;
import android.content.Intent;

/*
 * 统计接口
 */
public interface XFTrackingDelegate {
	// Activity生命周期函数映射
	public abstract void onCreate(Context ctx);
	public abstract void onStart();
	public abstract void onStop();
	public abstract void onResume();
	public abstract void onRestart();
	public abstract void onPause();
	public abstract void onDestroy();
	public abstract void onNewIntent(Intent intent);
	
	// 扩展接口
	public abstract void onLogin(String param);
	public abstract void onRegister(String param);
	public abstract void onCreateRole(String param);
	public abstract void onPay(String param);
	public abstract void onPaySuccess(String param);
	public abstract void onCustEvent(String param);
}
