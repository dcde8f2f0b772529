/*
 * Runs the game activity with Lua calls recorded in Cocos2dxLuaJavaBridge.calls. It follows bridge
 * messages through XFLuaJavaThreadSafer to the SDK and tracking delegates and back to Lua. Each
 * Lua answer is recorded as a "function id payload" call followed by "release id", which answer
 * relies on. Other tests cover system info, the GL-thread queue, and messages dropped when their
 * code is unknown or their delegate is not set.
 */
package com.xf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.belreria.sdk.user.R;
import com.belreria.sdk.user.activity.TTuserLoginTypeActivity;
import com.belreria.sdk.user.def.Def;
import com.m3737.m3737SdkImplement;
import com.m3737.m3737TrackImplement;
import com.xf.luaJava.XFLuaJavaThreadSafer;
import com.xf.luaJava.XFSdkLuaJavaBridge;
import com.xf.luaJava.XFTrackingLuaJavaBridge;
import com.xf.luaJava.systeminfo.XFSystemInfo;
import com.yunva.im.sdk.lib.YvLoginInit;

import java.net.InetAddress;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import testsupport.SdkTestBase;

public class AppActivityTest extends SdkTestBase {
	/**
	 * Entries read "function id payload", "global name payload" or "release id".
	 */
	private static final java.util.List<String> calls = Cocos2dxLuaJavaBridge.calls;

	private static AppActivity start() {
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** Runs the main looper until Lua has had its answer for func, and gives that answer. */
	private static String answer(int func) {
		// The answer sits just before the release of its id, and that release must be the latest
		// call.
		await(() -> calls.contains("release " + func));
		assertEquals("release " + func, calls.get(calls.size() - 1));
		return calls.get(calls.size() - 2);
	}

	@Test
	public void startSetsUpGameAndLifecycleReachesSdk() {
		ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class).setup();
		AppActivity a = c.get();
		// Start-up keeps the screen on, shows the GL surface view, and sets the channel id and the
		// system info.
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(shadowOf(a).getContentView() instanceof Cocos2dxGLSurfaceView);
		assertEquals("3737", XFConfigManager.getInstance().getChannelID());
		assertEquals("wifi", XFSystemInfo.getSystemInfo(4));
		assertEquals(a.getApplication(), YvLoginInit.application);
		// both delegates reach XFLuaJavaThreadSafer
		XFSdkLuaJavaBridge.SendLogoutMessage(1);
		XFTrackingLuaJavaBridge.SendTrackingMessage(2001, "u");
		assertEquals("function 1 {\"code\":1011,\"msg\":\"注销成功\"}", answer(1));
		assertEquals("onLogin u", ShadowLog.getLogsForTag("m3737TrackImplement").get(0).msg);
		// the SDK plug-in shows its float button on resume and removes it on pause, for a user
		ShadowWindowManagerImpl wm = Shadow.extract(a.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
		// The view count is taken while the activity is stopped. A user id is then set and the
		// activity restarted: resume adds one window and pause removes it.
		c.pause().stop();
		int n = wm.getViews().size();
		Def.USER_ID = "9";
		c.restart().start().resume();
		assertEquals(n + 1, wm.getViews().size());
		c.pause();
		assertEquals(n, wm.getViews().size());
		c.newIntent(new Intent()).stop().destroy();
	}

	@Test
	public void sdkCallsFromLuaAnswerThroughPlugin() {
		AppActivity a = start();
		XFSdkLuaJavaBridge.SendInitSdkMessage(1);
		// Init answers code 1 on WiFi, and pay answers 0, not paid.
		assertEquals("function 1 {\"code\":1,\"msg\":\"WIFI连接\"}", answer(1));
		XFSdkLuaJavaBridge.SendPayMessage(2, "{\"money\":6}");
		assertEquals("function 2 {\"code\":0,\"msg\":\"未支付\"}", answer(2));
		XFSdkLuaJavaBridge.SendLoginMessage(3, "LT_DEFAULT");
		// await with an always-true condition just runs the looper, so the login activity is
		// started.
		await(() -> true);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(TTuserLoginTypeActivity.class.getName(), next.getComponent().getClassName());
		// Backing out of the login type activity answers Lua with 1003, cancelled.
		Robolectric.buildActivity(TTuserLoginTypeActivity.class, next).setup().get().onBackPressed();
		assertEquals("function 3 {\"code\":1003,\"msg\":\"取消登录\"}", answer(3));
		XFSdkLuaJavaBridge.SendExitMessage(4);
		await(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		// The exit dialog's positive button answers 1011 with an empty message.
		assertEquals("function 4 {\"code\":1011,\"msg\":\"\"}", answer(4));
		// Without a login the miscellany call only shows a toast asking to log in, so the call
		// count stays at n.
		int n = calls.size();
		XFSdkLuaJavaBridge.SendMiscellanyMessage(5, "");
		await(() -> "请先登录！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(n, calls.size());
		// without a network, init says so
		setNetwork(-1, 0);
		XFSdkLuaJavaBridge.SendInitSdkMessage(6);
		assertEquals("function 6 {\"code\":2,\"msg\":\"无网络连接\"}", answer(6));
	}

	@Test
	public void trackingEventsAreLogged() {
		start();
		String[] events = { "onRegister", "onLogin", "onCreateRole", "onPay", "onCustEvent", "onPaySuccess" };
		// Tracking codes 2000 to 2005 map in order to the six events, each logged with its
		// payload.
		for (int i = 0; i < 6; i++) {
			XFTrackingLuaJavaBridge.SendTrackingMessage(2000 + i, "p" + i);
		}
		await(() -> ShadowLog.getLogsForTag("m3737TrackImplement").size() == 6);
		for (int i = 0; i < 6; i++) {
			assertEquals(events[i] + " p" + i, ShadowLog.getLogsForTag("m3737TrackImplement").get(i).msg);
		}
	}

	@Test
	public void systemInfoAfterInit() throws Exception {
		Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
		// Device id, WiFi address and mounted storage are set before start, because start is what
		// fills the system info.
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("86001");
		WifiInfo wi = org.robolectric.shadows.ShadowWifiInfo.newInstance();
		shadowOf(wi).setInetAddress(InetAddress.getByName("192.168.1.23"));
		shadowOf((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wi);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		start();
		// Index 1 is the device id, 2 the WiFi IP, 3 the storage path and 4 the network type;
		// indexes 0 and 5 give empty strings.
		assertEquals("86001", XFSystemInfo.getSystemInfo(1));
		assertEquals("192.168.1.23", XFSystemInfo.getSystemInfo(2));
		assertEquals(Environment.getExternalStorageDirectory().getPath(), XFSystemInfo.getSystemInfo(3));
		assertEquals("wifi", XFSystemInfo.getSystemInfo(4));
		assertEquals("", XFSystemInfo.getSystemInfo(0));
		assertEquals("", XFSystemInfo.getSystemInfo(5));
		// mobile subtypes, another network type or none, and unmounted storage
		int[][] nets = { { 0, 1 }, { 0, 3 }, { 0, 13 }, { 0, 0 }, { 9, 0 }, { -1, 0 } };
		String[] types = { "2G", "3G", "4G", "", "", "" };
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		for (int i = 0; i < nets.length; i++) {
			setNetwork(nets[i][0], nets[i][1]);
			XFSystemInfo.getInstance().init(ctx);
			assertEquals(types[i], XFSystemInfo.getSystemInfo(4));
		}
		assertEquals("", XFSystemInfo.getSystemInfo(3));
		// without the phone permission the id is empty, and the SDK still starts
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		XFSystemInfo.getInstance().init(ctx);
		assertEquals("", XFSystemInfo.getSystemInfo(1));
		String[] got = { null };
		initSdk(ctx, KEY, (c, m) -> got[0] = c + " " + m);
		assertEquals("2 无网络连接", got[0]);
	}

	@Test
	public void luaCallsRunOnGlThread() {
		AppActivity a = start();
		XFLuaJavaThreadSafer s = XFLuaJavaThreadSafer.getInstance();
		s.callLuaFunctionWithString(a, 7, "x");
		s.callLuaGlobalFunctionWithString(a, "g", "y");
		s.releaseLuaFunction(a, 8);
		// Nothing is recorded at first: the calls are queued for the GL thread and later run in
		// the order they were made.
		assertTrue(calls.isEmpty());
		await(() -> calls.size() == 4);
		assertEquals(Arrays.asList("function 7 x", "release 7", "global g y", "release 8"), calls);
	}

	@Test
	public void routingDropsUnknownAndMessagesWithoutTheirDelegate() {
		start();
		// Codes 1005 and 1999 produce no Lua call.
		XFLuaJavaThreadSafer.getInstance().sendMessage(Message.obtain(null, 1005));
		XFLuaJavaThreadSafer.getInstance().sendMessage(Message.obtain(null, 1999));
		// After destroy, a new instance has only the delegate set here, and neither message gives
		// a Lua call or a tracking log.
		XFLuaJavaThreadSafer.destroy();
		XFLuaJavaThreadSafer.getInstance().setXFTrackingDelegate(new m3737TrackImplement());
		XFTrackingLuaJavaBridge.SendTrackingMessage(2001, "u");
		XFSdkLuaJavaBridge.SendLogoutMessage(1);
		await(() -> true);
		assertTrue(calls.isEmpty());
		assertTrue(ShadowLog.getLogsForTag("m3737TrackImplement").isEmpty());
		// The same holds with only the SDK delegate set: the tracking message logs nothing.
		XFLuaJavaThreadSafer.destroy();
		XFLuaJavaThreadSafer.getInstance().setXFSdkDelegate(new m3737SdkImplement());
		XFTrackingLuaJavaBridge.SendTrackingMessage(2001, "u");
		await(() -> true);
		assertTrue(ShadowLog.getLogsForTag("m3737TrackImplement").isEmpty());
	}
}
