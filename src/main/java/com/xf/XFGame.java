/*
 * Shared startup run from AppActivity.onCreate, in fixed order: update module, system info, then
 * config loaded from assets, and last the registration of both plugin delegates with
 * XFLuaJavaThreadSafer.
 */
package com.xf;

import android.content.Context;

import com.xf.Plugins.sdk.XFSdkDelegate;
import com.xf.Plugins.tacking.XFTrackingDelegate;
import com.xf.luaJava.XFLuaJavaThreadSafer;
import com.xf.luaJava.systeminfo.XFSystemInfo;
import com.xf.luaJava.update.UpdateHandler;

public class XFGame {
	static public void Init(Context ctx, XFSdkDelegate xfSdkDelegate, XFTrackingDelegate xfTrackingDelegate)
	{
		// 启动更新模块
		UpdateHandler.init(ctx);
		
		//初始化系统信息
		XFSystemInfo.getInstance().init(ctx);
		
		//读取配置信息
		XFConfigManager.getInstance().loadConfig(ctx);
		
		//初始化回调委托对象
		XFLuaJavaThreadSafer.getInstance().setXFSdkDelegate(xfSdkDelegate);
		XFLuaJavaThreadSafer.getInstance().setXFTrackingDelegate(xfTrackingDelegate);
	}
}
