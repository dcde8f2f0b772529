/*
 * Entry points Lua calls to ask the SDK for init, login, logout, pay, exit or a miscellaneous
 * action. Each wraps the Lua callback handle, plus a string argument where there is one, in a
 * Message whose what field names the action. It sends that Message to the XFLuaJavaThreadSafer
 * singleton, whose handleMessage passes both values to the matching XFSdkDelegate method. Sending
 * only queues the message, so each method returns before any SDK work starts.
 */
package com.xf.luaJava;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.xf.define.XFMsgBundleDefine;
import com.xf.define.XFMsgHandlerDefine;

// lua 同java 交互接口
public class XFSdkLuaJavaBridge {
	// lua 调用java，发消息到android端
	public static void SendInitSdkMessage(int luaFunc) {
		Log.i("TAG", "InitSdk");
		Message msg = new Message();
		msg.what = XFMsgHandlerDefine.SDK_INIT_MESSAGE;
		
		Bundle bundle = new Bundle();
		bundle.putInt(XFMsgBundleDefine.MSG_BUNDLE_LUA_FUNC, luaFunc);
		
		msg.setData(bundle);
		// sendMessage returns at once. If no SDK delegate is set when the message is handled, the
		// message is dropped with a log, and the callback handle is neither called nor released.
		XFLuaJavaThreadSafer.getInstance().sendMessage(msg);
	}


	// login 有参数
	public static void SendLoginMessage(int luaFunc, String loginType) {
		Log.i("TAG", "Login");
		Message msg = new Message();
		msg.what = XFMsgHandlerDefine.SDK_LOGIN_MESSAGE;

		Bundle bundle = new Bundle();
		bundle.putInt(XFMsgBundleDefine.MSG_BUNDLE_LUA_FUNC, luaFunc);
		// The login type travels as the param string and reaches sdkLogin unchanged.
		bundle.putString(XFMsgBundleDefine.MSG_BUNDLE_PARAM, loginType);

		msg.setData(bundle);
		XFLuaJavaThreadSafer.getInstance().sendMessage(msg);
	}

	// logout 无参数
	public static void SendLogoutMessage(int luaFunc) {
		Log.i("TAG", "Logout");
		Message msg = new Message();
		msg.what = XFMsgHandlerDefine.SDK_LOGOUT_MESSAGE;
				
		Bundle bundle = new Bundle();
		bundle.putInt(XFMsgBundleDefine.MSG_BUNDLE_LUA_FUNC, luaFunc);
		
		msg.setData(bundle);
		XFLuaJavaThreadSafer.getInstance().sendMessage(msg);
	}

	// 支付的参数都放在一个string里面
	public static void SendPayMessage(int luaFunc, String jsonPayParam) {
		Log.i("TAG", "Pay");
		Message msg = new Message();
		msg.what = XFMsgHandlerDefine.SDK_PAY_MESSAGE;
				
		Bundle bundle = new Bundle();
		bundle.putInt(XFMsgBundleDefine.MSG_BUNDLE_LUA_FUNC, luaFunc);
		// The whole payment description travels as one string; this class neither parses nor
		// checks it.
		bundle.putString(XFMsgBundleDefine.MSG_BUNDLE_PARAM, jsonPayParam);
		
		msg.setData(bundle);
		XFLuaJavaThreadSafer.getInstance().sendMessage(msg);
	}

	// 退出
	public static void SendExitMessage(int luaFunc) {
		Log.i("TAG", "Exit");
		Message msg = new Message();
		msg.what = XFMsgHandlerDefine.SDK_EXIT_MESSAGE;

		Bundle bundle = new Bundle();
		bundle.putInt(XFMsgBundleDefine.MSG_BUNDLE_LUA_FUNC, luaFunc);

		msg.setData(bundle);
		XFLuaJavaThreadSafer.getInstance().sendMessage(msg);
	}

	/**
	 * Generic channel for actions that lack their own message; how param is read is up to the
	 * delegate's sdkMiscellany.
	 */
	public static void SendMiscellanyMessage(int luaFunc, String param) {
		Log.i("TAG", "Miscellany");
		Message msg = new Message();
		msg.what = XFMsgHandlerDefine.SDK_MISCELLANY_MESSAGE;
		
		Bundle bundle = new Bundle();
		bundle.putInt(XFMsgBundleDefine.MSG_BUNDLE_LUA_FUNC, luaFunc);
		bundle.putString(XFMsgBundleDefine.MSG_BUNDLE_PARAM, param);
		
		msg.setData(bundle);
		XFLuaJavaThreadSafer.getInstance().sendMessage(msg);
	}
}
