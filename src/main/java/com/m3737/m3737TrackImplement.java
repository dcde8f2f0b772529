/*
 * Tracking delegate that forwards nothing: each event hook writes its event name and raw parameter
 * string to the Android info log, and every lifecycle hook is empty.
 */
package com.m3737;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xf.Plugins.tacking.XFTrackingDelegate;

/*
 * 3737渠道插件：统计。本渠道没有统计服务，事件写入日志
 */
public class m3737TrackImplement implements XFTrackingDelegate {
	/**
	 * One tag for all event lines, so they can be filtered together in logcat.
	 */
	private static final String TAG = "m3737TrackImplement";

	@Override
	public void onCreate(Context ctx) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onLogin(String param) {
		// String concatenation prints a null param as "null" rather than throwing.
		Log.i(TAG, "onLogin " + param);
	}

	@Override
	public void onRegister(String param) {
		Log.i(TAG, "onRegister " + param);
	}

	@Override
	public void onCreateRole(String param) {
		Log.i(TAG, "onCreateRole " + param);
	}

	@Override
	public void onPay(String param) {
		Log.i(TAG, "onPay " + param);
	}

	@Override
	public void onPaySuccess(String param) {
		Log.i(TAG, "onPaySuccess " + param);
	}

	@Override
	public void onCustEvent(String param) {
		Log.i(TAG, "onCustEvent " + param);
	}
}
