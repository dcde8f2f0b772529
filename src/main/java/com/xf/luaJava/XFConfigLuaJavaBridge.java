/*
 * Static pass-throughs that let Lua read the channel, package and login type, set the frame, and
 * look up a key in a named asset config, each delegating to the XFConfigManager singleton.
 */
package com.xf.luaJava;

import com.xf.XFConfigManager;

public class XFConfigLuaJavaBridge {

	// {{{ java 代码接口
	public static String getChannelID() {
		return XFConfigManager.getInstance().getChannelID();
	}
	public static String getPackageType() {
		return XFConfigManager.getInstance().getPackageType();
	}
	public static String getLoginType() {
		return XFConfigManager.getInstance().getLoginType();
	}
	public static void setFrame(String frame) {
		XFConfigManager.getInstance().setFrame(frame);
	}
	public static String getAssetsKeyValueConfig(String fileName, String key) {
		return XFConfigManager.getInstance().getKeyValueConfig(fileName, key);
	}
	// }}}
}
