/*
 * Robolectric tests of the login entry flow: the type chooser, the password login screen and the
 * automatic login dialog. game() resets the static lists codes and msgs, which collect what the
 * caller's callback receives, and SignFlowTest reuses the helpers here. Outcomes are read from
 * those codes, toasts, started intents, shared preferences under TeamTopuserInfo, the local user
 * table and Def's static fields.
 */
package com.belreria.sdk.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.belreria.sdk.user.R;
import com.belreria.sdk.user.database.DBManager;
import com.belreria.sdk.user.def.Def;
import com.belreria.sdk.user.dialog.CheckRealNameDialog;
import com.belreria.sdk.user.until.TTUserCenterSdkMethod;
import com.belreria.sdk.user.until.TTUserPlatform;
import com.belreria.sdk.user.until.ttUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testsupport.SdkTestBase;

public class LoginFlowTest extends SdkTestBase {
	/** The caller's callback: codes and messages in order. */
	public static final List<Integer> codes = new ArrayList<>();
	public static final List<String> msgs = new ArrayList<>();

	/** The caller's activity after ttInit, as the app does it. */
	public static Activity game() throws Exception {
		// The lists are static and shared across tests and classes, so they must be cleared before
		// each flow.
		codes.clear();
		msgs.clear();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		initSdk(game);
		return game;
	}

	public static void login(Activity game, boolean auto) {
		// With true, a saved account gets the auto login dialog; with false, the login screen
		// opens.
		TTUserPlatform.getInstance().TTUserlogin(game, (c, m) -> {
			codes.add(c);
			msgs.add(m);
		}, auto);
	}

	/** Builds the screen that was last started, which must be of this class. */
	public static <T extends Activity> T open(Class<T> c) {
		// Reads the next started activity from the application, since screens may be started from
		// the game or from another screen.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	public static SharedPreferences prefs(Context c) {
		return c.getSharedPreferences("TeamTopuserInfo", Context.MODE_PRIVATE);
	}

	/** An account made on the server through the SDK's own register call. */
	public static void register(String name, String pwd) {
		ttUserInfo u = new ttUserInfo();
		u.setUsername(name);
		u.setPassword(pwd);
		int[] got = { 0 };
		TTUserCenterSdkMethod.getInstance().ttCreate(u, (c, m) -> got[0] = c);
		// 2001 is the code the registration callback gives on success in these tests.
		await(() -> got[0] == 2001);
	}

	/** Login requests the server has had. */
	private static long logins() {
		// Streams over a copy of the request list; act "2" marks a login request.
		return new ArrayList<>(server.requests).stream().filter(r -> "2".equals(r.get("act"))).count();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	@Test
	public void loginTypeOpensLoginOrRegisterAndBothReturnsCancel() throws Exception {
		Activity game = game();
		login(game, true);
		TTuserLoginTypeActivity type = open(TTuserLoginTypeActivity.class);
		// rapid opens the register screen and tt_login opens an empty login screen, both over the
		// type screen.
		type.findViewById(R.id.rapid).performClick();
		open(CommonSignActivity.class);
		type.findViewById(R.id.tt_login).performClick();
		TTuserLoginActivity login = open(TTuserLoginActivity.class);
		assertEquals("", text(login, R.id.username_edit));
		// Leaving either screen reports 1003 once: first the return arrow, then back on the type
		// screen.
		login.findViewById(R.id.image_return).performClick();
		await(() -> codes.size() == 1);
		assertTrue(login.isFinishing());
		type.onBackPressed();
		await(() -> codes.size() == 2);
		assertTrue(type.isFinishing());
		assertEquals(List.of(1003, 1003), codes);
	}

	@Test
	public void savedAccountLogsInOnLoginScreen() throws Exception {
		// With the test server's certifiState at "1", the successful login below is followed by
		// the real-name dialog.
		server.certifiState = "1";
		Activity game = game();
		register("alice", "secret1");
		prefs(game).edit().putString("USER_NAME", "alice").putString("PASSWORD", "old").commit();
		login(game, false);
		TTuserLoginActivity login = open(TTuserLoginActivity.class);
		// The saved name is filled in but the saved password is not, so the first click is refused
		// locally.
		assertEquals("alice", text(login, R.id.username_edit));
		TextView psw = login.findViewById(R.id.password_edit);
		login.findViewById(R.id.login_button).performClick();
		assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
		psw.setText("secret2");
		login.findViewById(R.id.login_button).performClick();
		await(() -> codes.size() == 1);
		assertEquals(1002, (int) codes.get(0));
		// A wrong password reports 1002 with a toast and leaves the screen open.
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// With no network the call reports 10404.
		setNetwork(-1, 0);
		login.findViewById(R.id.login_button).performClick();
		await(() -> codes.contains(10404));
		assertEquals("服务器连接异常", ShadowToast.getTextOfLatestToast());
		setNetwork(ConnectivityManager.TYPE_WIFI, 0);
		psw.setText("secret1");
		login.findViewById(R.id.login_button).performClick();
		await(() -> codes.contains(1001));
		assertEquals(List.of(1002, 10404, 1001), codes);
		// The success message is JSON whose d object holds the account, here uname and uid.
		JSONObject d = new JSONObject(msgs.get(2)).getJSONObject("d");
		assertEquals("alice", d.getString("uname"));
		assertTrue(login.isFinishing());
		SharedPreferences sp = prefs(game);
		// Success stores the name, the MD5 of the password and user type 1, replacing the old
		// saved password.
		assertEquals("alice/" + TTUserCenterSdkMethod.getInstance().MD5("secret1") + "/1",
				sp.getString("USER_NAME", "") + "/" + sp.getString("PASSWORD", "") + "/" + sp.getString("UTYPE", ""));
		Cursor c = DBManager.getInstance(game).getReadableDatabase().rawQuery("SELECT pwd FROM user WHERE name = 'alice'", null);
		assertTrue(c.moveToFirst());
		assertEquals(TTUserCenterSdkMethod.getInstance().MD5("secret1"), c.getString(0));
		assertEquals(d.getString("uid") + "/alice/1", Def.USER_ID + "/" + Def.USER_NAME + "/" + Def.USER_TYPE);
		// A popup greets the user, and the user and gift web addresses get the uid appended.
		assertEquals("欢迎您，alice", text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.welcome_user));
		await(() -> Def.User_web_URL.endsWith("uid=" + Def.USER_ID) && Def.Gift_web_URL.endsWith("uid=" + Def.USER_ID));
		assertTrue(ShadowDialog.getLatestDialog() instanceof CheckRealNameDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void autoLoginAfterThreeSecondsOrSwitchToLoginScreen() throws Exception {
		Activity game = game();
		long logins = logins();
		register("bob", "secret1");
		prefs(game).edit().putString("USER_NAME", "bob")
				.putString("PASSWORD", TTUserCenterSdkMethod.getInstance().MD5("secret1")).commit();
		login(game, true);
		// With auto on and a saved MD5 password, a greeting dialog appears and logs in after three
		// seconds.
		Dialog auto = ShadowDialog.getLatestDialog();
		assertEquals("您好,bob", text(auto.getWindow().getDecorView(), R.id.autologin_uname));
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		await(() -> codes.size() == 1);
		assertEquals(1001, (int) codes.get(0));
		assertEquals("bob", Def.USER_NAME);
		assertFalse(auto.isShowing());
		assertFalse(ShadowDialog.getLatestDialog() instanceof CheckRealNameDialog);
		login(game, true);
		Dialog again = ShadowDialog.getLatestDialog();
		// The switch button cancels the countdown and opens the login screen with the name filled
		// in.
		again.findViewById(R.id.autologin_swich).performClick();
		assertFalse(again.isShowing());
		TTuserLoginActivity screen = open(TTuserLoginActivity.class);
		assertEquals("bob", text(screen, R.id.username_edit));
		// Five idle seconds show that the cancelled countdown no longer logs in on its own.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		((TextView) screen.findViewById(R.id.password_edit)).setText("secret1");
		screen.findViewById(R.id.login_button).performClick();
		await(() -> codes.size() >= 2);
		assertEquals(List.of(1001, 1001), codes);
		// Exactly two login requests reached the server, one per successful login.
		assertEquals(logins + 2, logins());
	}
}
