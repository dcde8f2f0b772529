/*
 * Robolectric tests of registering from the login type screen: account and password sign-up, guest
 * sign-up with its later automatic logins, and phone sign-up with an SMS code. They reuse
 * LoginFlowTest's helpers and its static codes list. Outcomes are read from toasts, preferences,
 * Def and the test server's request log.
 */
package com.belreria.sdk.user.activity;

import static com.belreria.sdk.user.activity.LoginFlowTest.codes;
import static com.belreria.sdk.user.activity.LoginFlowTest.game;
import static com.belreria.sdk.user.activity.LoginFlowTest.login;
import static com.belreria.sdk.user.activity.LoginFlowTest.open;
import static com.belreria.sdk.user.activity.LoginFlowTest.prefs;
import static com.belreria.sdk.user.activity.LoginFlowTest.register;
import static com.belreria.sdk.user.activity.LoginFlowTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belreria.sdk.user.R;
import com.belreria.sdk.user.def.Def;
import com.belreria.sdk.user.until.TTUserCenterSdkMethod;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testsupport.SdkTestBase;

public class SignFlowTest extends SdkTestBase {
	/** The register screen, reached from the login type screen as a player without an account. */
	private static CommonSignActivity signScreen(Activity game) {
		login(game, true);
		TTuserLoginTypeActivity type = open(TTuserLoginTypeActivity.class);
		type.findViewById(R.id.rapid).performClick();
		return open(CommonSignActivity.class);
	}

	/**
	 * Sets each field in ids to the value at the same index; values must be at least as long as
	 * ids.
	 */
	private static void fill(Activity a, int[] ids, String... values) {
		for (int i = 0; i < ids.length; i++) {
			((TextView) a.findViewById(ids[i])).setText(values[i]);
		}
	}

	/**
	 * Name, password and confirmation fields of the register screen, in that order.
	 */
	private static final int[] SIGN = { R.id.common_sign_edit, R.id.common_psw_sign_edit,
			R.id.common_psw_sign_edit_again };

	@Test
	public void registerChecksInputThenRegistersAndLogsIn() throws Exception {
		Activity game = game();
		register("dave", "abc123");
		CommonSignActivity sign = signScreen(game);
		TTuserLoginTypeActivity type = TTuserLoginTypeActivity.getInstance();
		// Each row is name, password, confirmation and the expected toast: empty name, 5 and 21
		// characters, a "!" in the password, and a mismatched confirmation.
		String[][] refused = { { "", "abc123", "abc123", "请输入账号和密码" }, { "carol", "abc12", "abc12", "密码长度需为6-20" },
				{ "carol", "abc123abc123abc123abc", "abc123abc123abc123abc", "密码长度需为6-20" },
				{ "carol", "abc12!", "abc12!", "密码格式错误" }, { "carol", "abc123", "abc124", "确认密码是否一致" } };
		int sent = server.requests.size();
		for (String[] r : refused) {
			fill(sign, SIGN, r[0], r[1], r[2]);
			sign.findViewById(R.id.common_sign_bt).performClick();
			assertEquals(r[3], ShadowToast.getTextOfLatestToast());
		}
		// None of the refusals sent a request to the server.
		assertEquals(sent, server.requests.size());
		fill(sign, SIGN, "dave", "abc123", "abc123");
		sign.findViewById(R.id.common_sign_bt).performClick();
		// dave already exists on the server, so the name is refused and the screen stays open.
		await(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(sign.isFinishing());
		fill(sign, SIGN, "carol", "abc123", "abc123");
		sign.findViewById(R.id.common_sign_bt).performClick();
		await(() -> codes.size() == 1);
		assertEquals(2001, (int) codes.get(0));
		// Success reports 2001, closes both the register and type screens and saves the MD5
		// password with user type 1.
		assertTrue(sign.isFinishing() && type.isFinishing());
		SharedPreferences sp = prefs(game);
		assertEquals("carol/" + TTUserCenterSdkMethod.getInstance().MD5("abc123") + "/1",
				sp.getString("USER_NAME", "") + "/" + sp.getString("PASSWORD", "") + "/" + sp.getString("UTYPE", ""));
		assertEquals("carol", Def.USER_NAME);
	}

	@Test
	public void guestButtonMakesGuestWhoLogsInAutomaticallyNextTime() throws Exception {
		// With visitState "0", a register screen built before init hides the guest button; after
		// init through game() it is visible.
		Def.visitState = "0";
		assertEquals(View.INVISIBLE, Robolectric.buildActivity(CommonSignActivity.class).setup().get()
				.findViewById(R.id.tourist_sign_bt).getVisibility());
		Activity game = game();
		CommonSignActivity sign = signScreen(game);
		TTuserLoginTypeActivity type = TTuserLoginTypeActivity.getInstance();
		View guest = sign.findViewById(R.id.tourist_sign_bt);
		assertEquals(View.VISIBLE, guest.getVisibility());
		guest.performClick();
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos) != null);
		SharedPreferences sp = prefs(game);
		String name = sp.getString("USER_NAME", "");
		assertTrue(name.startsWith("guest"));
		// The guest gets a name starting with guest, a 32-character password and user type 2,
		// saved before the caller hears anything.
		assertEquals(32, sp.getString("PASSWORD", "").length());
		assertEquals("2", sp.getString("UTYPE", ""));
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(text(alert.getWindow().getDecorView(), R.id.textView1).contains(name));
		// The callback waits until the alert naming the account is confirmed, then reports 3001.
		assertTrue(codes.isEmpty());
		alert.findViewById(R.id.btn_pos).performClick();
		await(() -> codes.size() == 1);
		assertEquals(3001, (int) codes.get(0));
		assertTrue(sign.isFinishing() && type.isFinishing());
		assertEquals(name + "/2", Def.USER_NAME + "/" + Def.USER_TYPE);

		login(game, true);
		// The next auto login shows a guest alert after the three-second countdown, and the
		// callback hears nothing until it is confirmed.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos) != null);
		assertEquals(1, codes.size());
		Dialog again = ShadowDialog.getLatestDialog();
		((CheckBox) again.findViewById(R.id.tourist_checkbox)).setChecked(true);
		// Confirming with the checkbox ticked reports 1001.
		again.findViewById(R.id.btn_pos).performClick();
		await(() -> codes.size() == 2);
		assertEquals(1001, (int) codes.get(1));
		assertFalse(game.isFinishing());
		// Once the box is ticked, a later auto login completes after three seconds without the
		// alert.
		login(game, true);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		await(() -> codes.size() == 3);
		assertEquals(List.of(3001, 1001, 1001), codes);
	}

	@Test
	public void phoneRegistersWithSmsCodeAndLogsIn() throws Exception {
		Activity game = game();
		CommonSignActivity sign = signScreen(game);
		sign.findViewById(R.id.phonesign).performClick();
		MobileSignActivity phone = open(MobileSignActivity.class);
		assertTrue(sign.isFinishing());
		TextView sms = phone.findViewById(R.id.btnsms);
		int[] ids = { R.id.phone_sign_edit, R.id.edcode, R.id.password_sign_edit };
		// A ten-digit number is refused before any code is sent.
		fill(phone, ids, "1380000111", "", "abc123");
		sms.performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		fill(phone, ids, "13800001111", "", "abc123");
		sms.performClick();
		// A valid number starts an 80-second countdown on the SMS button.
		await(() -> sms.getText().toString().equals("80秒后重获"));
		String code = server.lastCode("13800001111");
		phone.findViewById(R.id.phone_sign_bt).performClick();
		assertEquals("请输入手机号、验证码和密码", ShadowToast.getTextOfLatestToast());
		// The sent code with a digit appended is refused by the server, and the screen stays open.
		fill(phone, ids, "13800001111", code + "0", "abc123");
		phone.findViewById(R.id.phone_sign_bt).performClick();
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(phone.isFinishing());
		fill(phone, ids, "13800001111", code, "abc123");
		phone.findViewById(R.id.phone_sign_bt).performClick();
		await(() -> codes.size() == 1);
		// Success reports 7001, uses the phone number as the username and saves the MD5 password.
		assertEquals(List.of(7001), codes);
		assertTrue(phone.isFinishing());
		assertEquals("13800001111", Def.USER_NAME);
		assertEquals(TTUserCenterSdkMethod.getInstance().MD5("abc123"), prefs(game).getString("PASSWORD", ""));
		// After 80 seconds the button reads its resend text again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(80));
		assertEquals("重新获取", sms.getText().toString());
	}
}
