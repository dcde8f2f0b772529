package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;


import com.belreria.sdk.user.activity.TTuserLoginActivity;
import com.belreria.sdk.user.activity.TTuserLoginTypeActivity;
import com.belreria.sdk.user.def.Def;
import com.belreria.sdk.user.floatbt.FloatingViewController;
import com.belreria.sdk.user.loading.ZProgressHUD;
import com.belreria.sdk.user.until.TTUserCenterSdkMethod;
import com.belreria.sdk.user.until.TTUserPlatform;
import com.belreria.sdk.user.until.ttInitInfo;
import com.belreria.sdk.user.until.ttUsercallback;
import com.xf.XFConfigManager;
import com.xf.luaJava.XFLuaJavaThreadSafer;
import com.xf.luaJava.systeminfo.XFSystemInfo;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import usercenter.UserCenterServer;

/**
 * Shared set-up: one user-centre stand-in for the whole run, fresh SDK singletons for each test,
 * READ_PHONE_STATE granted and the device on Wi-Fi, as the host would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	public static final String KEY = "m3737channelkey";
	public static UserCenterServer server;

	@Before
	public void resetSdk() throws Exception {
		if (server == null) {
			server = new UserCenterServer(KEY, Def.Float_Key);
			server.start();
		}
		server.visitState = "1";
		server.certifiState = "0";
		server.jumpUrl = null;
		Def.URL = server.url();
		Def.FloatBt_URL = server.floatUrl();
		Def.USER_ID = "";
		Def.USER_NAME = "";
		Def.USER_TYPE = 0;
		Def.userPhone_num = "";
		Def.visitState = "0";
		Def.certifiState = "0";
		Def.isautologin = true;
		for (Class<?> c : new Class<?>[] { TTUserCenterSdkMethod.class, TTUserPlatform.class,
				FloatingViewController.class, TTuserLoginActivity.class, TTuserLoginTypeActivity.class,
				ZProgressHUD.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		XFConfigManager.destroy();
		XFLuaJavaThreadSafer.destroy();
		XFSystemInfo.destroy();
		Cocos2dxLuaJavaBridge.calls.clear();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		setNetwork(ConnectivityManager.TYPE_WIFI, 0);
	}

	/** Puts the device on a network of this type and subtype; type -1 leaves it with none. */
	public static void setNetwork(int type, int subType) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * ttInit as the app calls it, with the channel's ids and this key; waits for the threads it
	 * starts (the switches and the exit picture) to end.
	 */
	public static TTUserCenterSdkMethod initSdk(Context ctx, String key, ttUsercallback cb) throws InterruptedException {
		ttInitInfo info = new ttInitInfo();
		info.setGid("1001");
		info.setUaid("1");
		info.setUwid("1");
		info.setKey(key);
		TTUserCenterSdkMethod sdk = TTUserCenterSdkMethod.getInstance();
		runAndJoin(() -> sdk.ttInit(ctx, info, cb));
		shadowOf(Looper.getMainLooper()).idle();
		return sdk;
	}

	/** Runs the calls, then waits for the threads they start to end; their answers stay queued. */
	public static void runAndJoin(Runnable calls) throws InterruptedException {
		Set<Thread> old = new HashSet<>(Thread.getAllStackTraces().keySet());
		calls.run();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!old.contains(t) && t.getName().startsWith("Thread-")) {
				t.join(10000);
			}
		}
	}

	public static TTUserCenterSdkMethod initSdk(Context ctx) throws InterruptedException {
		return initSdk(ctx, KEY, (c, m) -> {});
	}

	/** Runs the main looper until the condition holds, for up to ten seconds. */
	public static void await(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("timed out");
	}
}
