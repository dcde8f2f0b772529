/*
 * Runs the app's start-up under Robolectric. A local UserCenterServer is started and its addresses
 * are written into the static Def fields before any SDK code runs. The emulated device is given
 * READ_PHONE_STATE and an active, connected Wi-Fi network. AppActivity is then built, and the init
 * and login bridge messages are sent in that order, with the main looper idled after each. The
 * test prints what reached Cocos2dxLuaJavaBridge.calls and the next started screen, then stops the
 * server.
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.belreria.sdk.user.def.Def;
import com.xf.AppActivity;
import com.xf.luaJava.XFSdkLuaJavaBridge;
import com.xf.define.XFSdkParamsDefine;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import usercenter.UserCenterServer;

/**
 * The start: plays the host's part (the user-centre stand-in on loopback, the phone permission, a
 * Wi-Fi network), launches AppActivity, then sends what Lua sends first: init, then login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		UserCenterServer server = new UserCenterServer("m3737channelkey", Def.Float_Key);
		server.start();
		// Both URLs are static, so they must be set before buildActivity; requests built from them
		// then reach this server.
		Def.URL = server.url();
		Def.FloatBt_URL = server.floatUrl();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Code that checks the active network, such as GetdeviceInfo.getCurrentNetType, then sees
		// "wifi" rather than "null".
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		XFSdkLuaJavaBridge.SendInitSdkMessage(1);
		// Idling runs the handler work posted by init before the login message is sent; without
		// it, login would run ahead of init's queued work.
		shadowOf(Looper.getMainLooper()).idle();
		XFSdkLuaJavaBridge.SendLoginMessage(2, XFSdkParamsDefine.LT_DEFAULT);
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Reached Lua: " + Cocos2dxLuaJavaBridge.calls);
		Intent next = shadowOf(activity).getNextStartedActivity();
		// getNextStartedActivity returns null when nothing was started, hence the check.
		System.out.println("Screen opened: " + (next == null ? "none" : next.getComponent().getShortClassName()));
		server.stop();
	}
}
