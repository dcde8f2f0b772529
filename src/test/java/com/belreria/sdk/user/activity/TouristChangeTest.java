/*
 * Robolectric test of turning a guest into a regular account through TTtouristBeRegular and the
 * change screen it opens. Results are seen in the callback codes, toasts, preferences and
 * Def.USER_TYPE, where 2 marks a guest and 1 a regular account.
 */
package com.belreria.sdk.user.activity;

import static com.belreria.sdk.user.activity.ForgetPasswordTest.awaitToast;
import static com.belreria.sdk.user.activity.ForgetPasswordTest.click;
import static com.belreria.sdk.user.activity.ForgetPasswordTest.type;
import static com.belreria.sdk.user.dialog.ExitDialogTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.widget.TextView;

import com.belreria.sdk.user.R;
import com.belreria.sdk.user.def.Def;
import com.belreria.sdk.user.until.TTUserCenterSdkMethod;
import com.belreria.sdk.user.until.TTUserPlatform;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testsupport.SdkTestBase;

public class TouristChangeTest extends SdkTestBase {
	@Test
	public void guestBecomesRegularAccount() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		TTUserCenterSdkMethod sdk = initSdk(game);
		TTUserPlatform platform = TTUserPlatform.getInstance();
		List<String> got = new ArrayList<>();
		platform.TTtouristBeRegular(game, (c, m) -> got.add(c + " " + m));
		// With nobody logged in, the call only shows a toast and opens no screen.
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game).getNextStartedActivity());
		// An account whose name the change must later refuse.
		assertTrue(answer(cb -> sdk.ttCreate(user("i6taken01", "pass1234"), cb)).startsWith("2001"));

		// A guest logs in as the app does.
		JSONObject guest = d(answer(cb -> sdk.ttGuestMode(cb)));
		String name = guest.getString("uname"), mpwd = guest.getString("mpwd");
		// Starts a login without auto and discards the screen it opens.
		platform.TTUserlogin(game, (c, m) -> {}, false);
		shadowOf(game).getNextStartedActivity();
		String login = answer(cb -> sdk.ttLogin(game, user(name, mpwd), cb));
		// Posts the login answer, minus its first five characters, to LoginbackHandler as message
		// 1001; Def.USER_TYPE becoming 2 shows the guest is now the current user.
		platform.LoginbackHandler.sendMessage(Message.obtain(null, 1001, login.substring(5)));
		await(() -> Def.USER_TYPE == 2);
		platform.TTtouristBeRegular(game, (c, m) -> got.add(c + " " + m));
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(TTtouristChangeActivity.class.getName(), next.getComponent().getClassName());
		Activity change = Robolectric.buildActivity(TTtouristChangeActivity.class, next).setup().get();
		// The change screen shows the guest's current name.
		assertEquals(name, ((TextView) change.findViewById(R.id.tourist_old_username_edit)).getText().toString());

		type(change, R.id.tourist_new_username_edit, "i6taken01");
		type(change, R.id.tourist_password_edit, "pass1234");
		click(change, R.id.tourist_change_button);
		await(() -> got.size() == 1);
		// A taken name reports 5002 with a toast, keeps the screen open and leaves the user a
		// guest.
		assertTrue(got.get(0).startsWith("5002"));
		awaitToast("用户名已存在");
		assertFalse(change.isFinishing());
		assertEquals(2, Def.USER_TYPE);

		type(change, R.id.tourist_new_username_edit, "i6regular01");
		click(change, R.id.tourist_change_button);
		await(() -> got.size() == 2);
		// A free name reports 5001, closes the screen and saves the new name, the MD5 password and
		// type 1.
		assertTrue(got.get(1).startsWith("5001"));
		assertTrue(change.isFinishing());
		SharedPreferences sp = game.getSharedPreferences("TeamTopuserInfo", 0);
		assertEquals("i6regular01", sp.getString("USER_NAME", null));
		assertEquals(sdk.MD5("pass1234"), sp.getString("PASSWORD", null));
		assertEquals("1", sp.getString("UTYPE", null));
		assertEquals("i6regular01", Def.USER_NAME);
		assertEquals(1, Def.USER_TYPE);
		login = answer(cb -> sdk.ttLogin(game, user("i6regular01", "pass1234"), cb));
		// The server now reports utype 1 for the account.
		assertEquals(1, d(login).getInt("utype"));

		platform.TTtouristBeRegular(game, (c, m) -> got.add(c + " " + m));
		// A regular account is told so by toast, and no screen opens.
		assertEquals("您已经是正式账号！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
