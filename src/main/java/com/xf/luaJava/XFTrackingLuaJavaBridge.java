/*
 * Sends a tracking event from Lua. trackingType becomes the message code itself, so it must equal
 * one of the TRACKING_ codes, and no callback handle is attached.
 */
package com.xf.luaJava;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.xf.define.XFMsgBundleDefine;

public class XFTrackingLuaJavaBridge {
	public static void SendTrackingMessage(int trackingType, String param) {
		Log.i("XFTrackingLuaJavaBridge", "Tracking type = " + trackingType);
		Message msg = new Message();
		msg.what = trackingType;

		Bundle bundle = new Bundle();
		bundle.putString(XFMsgBundleDefine.MSG_BUNDLE_PARAM, param);

		msg.setData(bundle);
		XFLuaJavaThreadSafer.getInstance().sendMessage(msg);
	}
}
