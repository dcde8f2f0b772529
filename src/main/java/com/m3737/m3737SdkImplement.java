/*
 * Connects the game's Lua layer to this channel's account SDK. Each XFSdkDelegate request goes to
 * TTUserCenterSdkMethod, TTUserPlatform or PayService together with a callback that returns the
 * outcome to the Lua function id the request carried. Every outcome reaches Lua as a JSON string
 * with code and msg. onCreate must run first, because it stores the activity that all later calls
 * use. Of the lifecycle hooks, only resume and pause do any work.
 */
package com.m3737;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belreria.sdk.user.callback.TTBeRegularCallback;
import com.belreria.sdk.user.callback.ttLoginCallback;
import com.belreria.sdk.user.def.Def;
import com.belreria.sdk.user.until.TTUserCenterSdkMethod;
import com.belreria.sdk.user.until.TTUserPlatform;
import com.belreria.sdk.user.until.ttInitInfo;
import com.belreria.sdk.user.until.ttUsercallback;
import com.m3737.pay.PayService;
import com.xf.Plugins.sdk.XFSdkDelegate;
import com.xf.XFConfigManager;
import com.xf.luaJava.XFLuaJavaThreadSafer;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 3737渠道插件：账号SDK
 */
public class m3737SdkImplement implements XFSdkDelegate {
	// 渠道参数文件
	private static final String CHANNEL_CONFIG = "m3737Config.txt";
	/**
	 * Set in onCreate; every SDK call and every Lua callback uses it, so it is null until then.
	 */
	private Activity mActivity;

	// 以 {"code":N,"msg":"..."} 回调lua
	private void callLua(int luaFunc, int code, String msg) {
		// If a put fails, the error is only printed and the partial object is still sent.
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", code);
			jo.put("msg", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		XFLuaJavaThreadSafer.getInstance().callLuaFunctionWithString(mActivity, luaFunc, jo.toString());
	}

	/**
	 * Wraps a Lua function id as a ttUsercallback, so SDK results need no per-call adapter.
	 */
	private ttUsercallback luaCallback(final int luaFunc) {
		return new ttUsercallback() {
			@Override
			public void callback(int code, String msg) {
				callLua(luaFunc, code, msg);
			}
		};
	}

	@Override
	public void onCreate(Context ctx) {
		// The context must be an Activity, or this cast throws ClassCastException.
		mActivity = (Activity) ctx;
		TTUserCenterSdkMethod.getInstance().FloatButton_Create(ctx);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onResume() {
		TTUserCenterSdkMethod.getInstance().sdkonResume();
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onPause() {
		TTUserCenterSdkMethod.getInstance().sdkonPause();
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent data) {
	}

	@Override
	public void sdkInit(int xf_sdk_init_msg) {
		XFConfigManager config = XFConfigManager.getInstance();
		ttInitInfo info = new ttInitInfo();
		info.setGid(config.getKeyValueConfig(CHANNEL_CONFIG, "gid"));
		info.setUaid(config.getKeyValueConfig(CHANNEL_CONFIG, "uaid"));
		info.setUwid(config.getKeyValueConfig(CHANNEL_CONFIG, "uwid"));
		info.setKey(config.getKeyValueConfig(CHANNEL_CONFIG, "key"));
		TTUserCenterSdkMethod.getInstance().ttInit(mActivity, info, luaCallback(xf_sdk_init_msg));
	}

	// 本渠道只有自己的账号，各登录类型都走账号登录
	@Override
	public void sdkLogin(final int xf_sdk_login_msg, String logintype) {
		// Def.isautologin is passed as the auto flag of TTUserlogin.
		TTUserPlatform.getInstance().TTUserlogin(mActivity, new ttLoginCallback() {
			@Override
			public void callback(int code, String msg) {
				callLua(xf_sdk_login_msg, code, msg);
			}
		}, Def.isautologin);
	}

	@Override
	public void sdkLogout(int xf_sdk_logout_msg) {
		TTUserPlatform.getInstance().TTLogout();
		// Success is reported right after TTLogout returns, with no result from the SDK.
		callLua(xf_sdk_logout_msg, Def.EXIT_SUCCESS, "注销成功");
	}

	@Override
	public void sdkPay(int xf_sdk_pay_msg, String money) {
		// The amount is passed on as the string Lua gave.
		PayService.pay(mActivity, money, luaCallback(xf_sdk_pay_msg));
	}

	@Override
	public void sdkExit(int xf_sdk_exit_msg) {
		TTUserCenterSdkMethod.getInstance().ttUser_EXIT(mActivity, luaCallback(xf_sdk_exit_msg));
	}

	@Override
	public void sdkMiscellany(final int xf_sdk_miscellany_msg, String params) {
		// params is ignored; this call always starts the guest-to-regular account change.
		TTUserPlatform.getInstance().TTtouristBeRegular(mActivity, new TTBeRegularCallback() {
			@Override
			public void callback(int code, String msg) {
				callLua(xf_sdk_miscellany_msg, code, msg);
			}
		});
	}
}
