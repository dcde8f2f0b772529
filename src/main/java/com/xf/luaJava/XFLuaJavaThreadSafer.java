/*
 * Funnels Lua requests onto one Android Handler and dispatches them by message code to an SDK
 * delegate or a tracking delegate, and posts results back to Lua on the Cocos2d-x GL thread. The
 * bridge classes build Messages and call sendMessage on the singleton. handleMessage then runs on
 * the Looper thread the handler was bound to when getInstance first created it. Delegates must be
 * set before any message arrives, and they are lost when destroy drops the singleton.
 */
package com.xf.luaJava;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.xf.Plugins.sdk.XFSdkDelegate;
import com.xf.Plugins.tacking.XFTrackingDelegate;
import com.xf.XFConfigManager;
import com.xf.define.XFMsgBundleDefine;
import com.xf.define.XFMsgHandlerDefine;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

// 线程安全的LuaJavaBridge
public class XFLuaJavaThreadSafer extends Handler {
	/**
	 * Time in milliseconds of the last click that isFastClick accepted.
	 */
	private long lastClickTime;
	/**
	 * Returns true when called within 1500 ms of the last accepted call, without moving the mark;
	 * otherwise it records now and returns false. Example: after a call accepted at 10000, a call
	 * at 11000 gives true, and a call at 11600 gives false and resets the mark to 11600.
	 */
	private synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		boolean res = true;
		if (time - lastClickTime < 1500) {
			res = true;
		} else {
			lastClickTime = time;
			res = false;
		}
		return res;
	}

	// sdk delegate
	private XFSdkDelegate mXFSdkDelegate;

	// tracking  delegate
	private XFTrackingDelegate mXFTrackingDelegate;

	// sington
	private XFLuaJavaThreadSafer() {}
	private static XFLuaJavaThreadSafer sLuaJavaThreadSafer = null;
	/**
	 * The no-argument Handler constructor binds to the calling thread's Looper, so the first call
	 * must come from a thread that has one.
	 */
	public static synchronized XFLuaJavaThreadSafer getInstance() {
		if (sLuaJavaThreadSafer == null) {
			sLuaJavaThreadSafer = new XFLuaJavaThreadSafer();
		}
		return sLuaJavaThreadSafer;
	}

	public void setXFSdkDelegate(final XFSdkDelegate delegate) {
		// The plugin table must hold an XF_SDK entry; an empty value leaves the current delegate
		// unchanged and only logs.
		if (!XFConfigManager.getInstance().getPlugins().get("XF_SDK").equals("")) {
			mXFSdkDelegate = delegate;
		} else {
			Log.e("XFLuaJavaThreadSafer", "check xfConfig.ini if XF_SDK has been set");
		}
	}

	public void setXFTrackingDelegate(final XFTrackingDelegate delegate) {
		// Same rule for XF_TRACKING: with an empty entry, tracking messages stay undelivered,
		// because the handler drops them while this delegate is null.
		if (!XFConfigManager.getInstance().getPlugins().get("XF_TRACKING").equals("")) {
			mXFTrackingDelegate = delegate;
		} else {
			Log.e("XFLuaJavaThreadSafer", "check xfConfig.ini if XF_TRACKING has been set");
		}
	}

	// override android 的Handler
	@Override
	public void handleMessage(Message msg) {
		// 消息处理：1000~1100 为 sdk 接口，2000~2005 为 tracking 接口
		
		if (mXFSdkDelegate == null) {
			// The SDK delegate gates every message, tracking ones included, so tracking alone does
			// nothing until an SDK delegate is set.
			Log.e("XFLuaJavaThreadSafer", "must setDelegate before call sendmessage");
			return;
		}

		// Relies on every tracking code being numerically at or above TRACKING_ONREGIST and every
		// SDK code being below it; tracking messages that arrive without a delegate are silently
		// dropped.
		if (msg.what >= XFMsgHandlerDefine.TRACKING_ONREGIST && mXFTrackingDelegate == null) {
			return;
		}

		Bundle bd = msg.getData();
		// Bundle lookups fall back to 0 and null when a key is missing, so tracking messages yield
		// luaFunc 0, and init, logout and exit yield a null param.
		int luaFunc = bd.getInt(XFMsgBundleDefine.MSG_BUNDLE_LUA_FUNC);
		String param = bd.getString(XFMsgBundleDefine.MSG_BUNDLE_PARAM);

		switch(msg.what) { 
		case XFMsgHandlerDefine.SDK_INIT_MESSAGE: {
			mXFSdkDelegate.sdkInit(luaFunc);
			break;
		}
		case XFMsgHandlerDefine.SDK_LOGIN_MESSAGE: {
			mXFSdkDelegate.sdkLogin(luaFunc, param);
			break;
		}
		case XFMsgHandlerDefine.SDK_LOGOUT_MESSAGE: {
			mXFSdkDelegate.sdkLogout(luaFunc);
			break;
		}
		case XFMsgHandlerDefine.SDK_PAY_MESSAGE: {
			mXFSdkDelegate.sdkPay(luaFunc, param);
			break;
		} 
		case XFMsgHandlerDefine.SDK_EXIT_MESSAGE: {
			mXFSdkDelegate.sdkExit(luaFunc);
			break;
		}
		case XFMsgHandlerDefine.SDK_MISCELLANY_MESSAGE: {
			mXFSdkDelegate.sdkMiscellany(luaFunc, param);
			break;
		}
		case XFMsgHandlerDefine.TRACKING_ONREGIST: {
			mXFTrackingDelegate.onRegister(param);
			break;
		}
		case XFMsgHandlerDefine.TRACKING_ONLOGIN: {
			mXFTrackingDelegate.onLogin(param);
			break;
		}
		case XFMsgHandlerDefine.TRACKING_ONCREATEROLE: {
			mXFTrackingDelegate.onCreateRole(param);
			break;
		}
		case XFMsgHandlerDefine.TRACKING_ONPAY: {
			mXFTrackingDelegate.onPay(param);
			break;
		}
		case XFMsgHandlerDefine.TRACKING_ONCUSTOMEVENT: {
			mXFTrackingDelegate.onCustEvent(param);
			break;
		}
		case XFMsgHandlerDefine.TRACKING_ONPAYSUCCESS: {
			mXFTrackingDelegate.onPaySuccess(param);
			break;
		}
		// Unknown codes are ignored, including any tracking type from Lua outside the listed ones.
		default:
			break;
		}
	}

	// ～～～～～～～～～～～～～～～～～～～～
	// lua 与 java 交互调用
	// 直接调用lua函数，不通过消息
	public void callLuaFunctionWithString(final Activity activity, final int luaFunc, final String param) {
		// The activity must be a Cocos2dxActivity, or the cast throws ClassCastException. The Lua
		// call is posted to the GL thread rather than made on the caller's thread.
		Cocos2dxActivity act = (Cocos2dxActivity)activity;
		act.runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, param);
				// Releasing right after the call makes each callback handle single-use, so the
				// same luaFunc must not be called again once this has run.
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
			}

		});
	}

	public void callLuaGlobalFunctionWithString(final Activity activity, final String luaFunc, final String param) {
		Cocos2dxActivity act = (Cocos2dxActivity)activity;
		act.runOnGLThread(new Runnable() {
			public void run() {
				// Global functions are looked up by name and hold no handle, so nothing is
				// released here.
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunc, param);
			}

		});
	}

	/**
	 * Frees a callback handle that will never be called, also on the GL thread.
	 */
	public void releaseLuaFunction(final Activity activity, final int luaFunc) {
		Cocos2dxActivity act = (Cocos2dxActivity)activity;
		act.runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
			}

		});
	}

	/**
	 * The next getInstance builds a fresh handler with no delegates, so both setters must be
	 * called again.
	 */
	public static void destroy() {
		// sington
		sLuaJavaThreadSafer = null;
	}
}
