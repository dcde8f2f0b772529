/*
 * Robolectric tests of password reset. The first screen checks that the account exists and has a
 * phone; the second sends an SMS code and sets the new password. Accounts are made through the SDK
 * against the test server. Outcomes are read from toasts, started intents, shared preferences and
 * the local user table. type, click and awaitToast are reused by other test classes.
 */
package com.belreria.sdk.user.activity;

import static com.belreria.sdk.user.dialog.ExitDialogTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.belreria.sdk.user.R;
import com.belreria.sdk.user.database.DBManager;
import com.belreria.sdk.user.def.Def;
import com.belreria.sdk.user.until.TTUserCenterSdkMethod;
import com.belreria.sdk.user.until.ttUserInfo;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testsupport.SdkTestBase;

public class ForgetPasswordTest extends SdkTestBase {
	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Waits for a toast that appears only after an asynchronous server reply.
	 */
	public static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void forgottenPasswordIsResetBySmsCode() throws Exception {
		Activity login = Robolectric.buildActivity(TTuserLoginActivity.class).setup().get();
		TTUserCenterSdkMethod sdk = initSdk(login);
		String phone = "13866060011";
		// A phone account: get_code with code type "1" sends a code, the test server hands it
		// back, and ttmobile_Create registers with it.
		ttUserInfo mobile = user(null, "oldpw1");
		mobile.setPhone(phone);
		mobile.setCodetype("1");
		assertTrue(answer(cb -> sdk.get_code(mobile, cb)).startsWith("20001"));
		mobile.setCode(server.lastCode(phone));
		assertTrue(answer(cb -> sdk.ttmobile_Create(mobile, cb)).startsWith("7001"));
		// Seeds the local user table with the old password so the reset can be seen to overwrite
		// it.
		DBManager.getInstance(login).add(phone, "oldpw1");

		click(login, R.id.forgetpsw);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(ForgetpasswordActivity.class.getName(), next.getComponent().getClassName());
		ForgetpasswordActivity first = Robolectric.buildActivity(ForgetpasswordActivity.class, next).setup().get();
		click(first, R.id.fp_next_bt);
		// Empty fields are refused locally.
		assertEquals("请输入账号和手机号", ShadowToast.getTextOfLatestToast());
		type(first, R.id.username_edit, phone);
		type(first, R.id.phone_fp_edit, phone);
		// The phone doubles as the username here; on success the screen finishes, keeps the phone
		// in Def.userPhone_num and passes the name to the second screen.
		click(first, R.id.fp_next_bt);
		await(() -> first.isFinishing());
		assertEquals(phone, Def.userPhone_num);
		next = shadowOf(first).getNextStartedActivity();
		assertEquals(ForgetpasswordActivity2.class.getName(), next.getComponent().getClassName());
		assertEquals(phone, next.getStringExtra("username"));
		assertEquals(phone, next.getStringExtra("name"));

		Activity second = Robolectric.buildActivity(ForgetpasswordActivity2.class, next).setup().get();
		// Checks run in order: code, then new password, then its length, so five characters still
		// fail after a code is typed.
		click(second, R.id.fp_bt);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(second, R.id.fp_code, "000000");
		click(second, R.id.fp_bt);
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
		type(second, R.id.password_fp_edit, "12345");
		click(second, R.id.fp_bt);
		assertEquals("密码长度需为6-20", ShadowToast.getTextOfLatestToast());

		Button sms = second.findViewById(R.id.fp_btnsms);
		sms.performClick();
		await(() -> sms.getText().toString().endsWith("秒后重获"));
		// The reset code request is the newest one and carries stype "2".
		assertEquals("2", server.requests.get(server.requests.size() - 1).get("stype"));
		type(second, R.id.password_fp_edit, "newpw123");
		click(second, R.id.fp_bt);
		// The code 000000 typed earlier is still in the field, so the server refuses it.
		awaitToast("验证码错误");
		type(second, R.id.fp_code, server.lastCode(phone));
		click(second, R.id.fp_bt);
		awaitToast("密码修改成功");
		// Success finishes the screen and saves the name and the MD5 of the new password in
		// preferences and in the user table row.
		assertTrue(second.isFinishing());
		SharedPreferences sp = second.getSharedPreferences("TeamTopuserInfo", 0);
		assertEquals(sdk.MD5("newpw123"), sp.getString("PASSWORD", null));
		assertEquals(phone, sp.getString("USER_NAME", null));
		try (Cursor c = DBManager.getInstance(second).getReadableDatabase()
				.rawQuery("SELECT pwd FROM user WHERE name = ?", new String[] { phone })) {
			c.moveToFirst();
			assertEquals(sdk.MD5("newpw123"), c.getString(0));
		}
		// The server accepts the new password at login.
		assertTrue(answer(cb -> sdk.ttLogin(second, user(phone, "newpw123"), cb)).startsWith("1001"));
		// 81 seconds passes the 80-second countdown, so the SMS button resets.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(81));
		assertEquals("重新获取", sms.getText().toString());
	}

	@Test
	public void unknownOrPhonelessAccountIsRefused() throws Exception {
		Activity first = Robolectric.buildActivity(ForgetpasswordActivity.class).setup().get();
		TTUserCenterSdkMethod sdk = initSdk(first);
		// An account with no phone, for the second refusal.
		assertTrue(answer(cb -> sdk.ttCreate(user("i6nophone01", "pass1234"), cb)).startsWith("2001"));
		type(first, R.id.phone_fp_edit, "13866060012");
		type(first, R.id.username_edit, "i6nosuchuser");
		click(first, R.id.fp_next_bt);
		awaitToast("账号不存在");
		type(first, R.id.username_edit, "i6nophone01");
		click(first, R.id.fp_next_bt);
		awaitToast("账号未绑定手机");
		// Neither refusal opens the next screen or stores a phone.
		assertNull(shadowOf(first).getNextStartedActivity());
		assertEquals("", Def.userPhone_num);
	}
}
