/*
 * Exercises the SDK's account calls against the test server. The tests cover init and the settings
 * it takes, password change, account lookup, third-party login, the key check, logout and the
 * local format rules. Answers are collected in log as "code msg" strings: call returns the first
 * one for a single request, and got searches the requests the server recorded. Most tests derive
 * names from nanoTime, so runs do not collide on the server.
 */
package com.belreria.sdk.user.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.belreria.sdk.user.def.Def;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.SdkTestBase;

public class TTUserCenterSdkMethodTest extends SdkTestBase {
	private final List<String> log = new ArrayList<>();
	private final ttUsercallback cb = (c, m) -> log.add(c + " " + m);
	private TTUserCenterSdkMethod sdk;

	/**
	 * Public so that other test classes can init the SDK on the application context with a key of
	 * their choice.
	 */
	public static TTUserCenterSdkMethod init(String key, ttUsercallback cb) throws Exception {
		return initSdk(RuntimeEnvironment.getApplication(), key, cb);
	}

	private static ttUserInfo user(String name, String pwd) {
		ttUserInfo u = new ttUserInfo();
		u.setUsername(name);
		u.setPassword(pwd);
		return u;
	}

	private static boolean got(String act, String k, String v) {
		// Loops over a copy of the recorded requests. Returns true when one request has the given
		// act and field value.
		for (Map<String, String> f : new ArrayList<>(server.requests)) {
			if (act.equals(f.get("act")) && v.equals(f.get(k))) {
				return true;
			}
		}
		return false;
	}

	// The first answer an SDK call dispatches.
	private String call(Runnable r) {
		// log is cleared first, so the answer returned comes from r.
		log.clear();
		r.run();
		await(() -> !log.isEmpty());
		return log.get(0);
	}

	@Test
	public void initAnswersNetworkAndTakesServerSettings() throws Exception {
		server.certifiState = "1";
		sdk = init(KEY, cb);
		// The first answer from init reports the network, with code 1 for a connection.
		assertEquals("1 WIFI连接", log.get(0));
		assertEquals("1001/1/1", Def.GID + "/" + Def.UAID + "/" + Def.UWID);
		assertEquals("1/1", Def.visitState + "/" + Def.certifiState);
		// Init's request uses act 9 and carries the gid from the server's settings.
		assertTrue(got("9", "gid", "1001"));
		assertTrue(sdk.imageurl.endsWith("/picture.png") && sdk.jumpurl.endsWith("/jump"));
		// With the server's jump URL blank, a new init empties jumpurl on the same sdk object
		// while imageurl is kept.
		server.jumpUrl = "";
		init(KEY, cb);
		assertTrue(sdk.imageurl.endsWith("/picture.png") && sdk.jumpurl.isEmpty());
		// Mobile subtypes 1, 3 and 13 report as 2G, 3G and 4G, and each init gives exactly one
		// answer.
		String[][] nets = { { "1", "2G" }, { "3", "3G" }, { "13", "4G" } };
		for (String[] n : nets) {
			setNetwork(ConnectivityManager.TYPE_MOBILE, Integer.parseInt(n[0]));
			log.clear();
			init(KEY, cb);
			assertEquals(n[0], "[1 " + n[1] + "网络连接]", log.toString());
		}
		setNetwork(-1, 0);
		log.clear();
		init(KEY, cb);
		// With no network, init answers code 2 and nothing else.
		assertEquals("[2 无网络连接]", log.toString());
	}

	@Test
	public void changePasswordThenLoginTakesTheNewOne() throws Exception {
		sdk = init(KEY, cb);
		String name = "cp" + System.nanoTime() % 100000000;
		assertTrue(call(() -> sdk.ttCreate(user(name, "old111"), cb)).startsWith("2001 "));
		ttUserInfo u = user(name, "old111");
		u.setOldpwd("old111");
		// The checks come in order: old and new password the same, then the new password's format
		// (the underscore fails), then the server's old-password check, and finally success with
		// 4001.
		assertEquals("4002 新密码和旧密码不能相同", call(() -> sdk.ttChange_PWD(u, cb)));
		u.setPassword("new_111");
		assertEquals("4002 密码格式错误", call(() -> sdk.ttChange_PWD(u, cb)));
		u.setPassword("new111");
		u.setOldpwd("bad111");
		String r = call(() -> sdk.ttChange_PWD(u, cb));
		assertTrue(r, r.startsWith("4002 ") && r.contains("旧密码错误"));
		u.setOldpwd("old111");
		assertTrue(call(() -> sdk.ttChange_PWD(u, cb)).startsWith("4001 "));
		// After the change, the new password logs in with 1001 and the old one is refused with
		// 1002.
		assertTrue(call(() -> sdk.ttLogin(sdk.context, user(name, "new111"), cb)).startsWith("1001 "));
		assertTrue(call(() -> sdk.ttLogin(sdk.context, user(name, "old111"), cb)).startsWith("1002 "));
	}

	@Test
	public void checkAccountTellsPhoneNoPhoneOrNone() throws Exception {
		sdk = init(KEY, cb);
		// "138" plus eight digits from nanoTime makes an 11-digit phone number, and the account
		// name is built from it.
		String phone = String.format("138%08d", System.nanoTime() % 100000000), name = "ca" + phone;
		ttUserInfo u = user(name, "pass11");
		u.setPhone(phone);
		u.setCodetype("1");
		assertTrue(call(() -> sdk.get_code(u, cb)).startsWith("20001 "));
		// The code that get_code sent is read back from the server for the mobile registration.
		u.setCode(server.lastCode(phone));
		assertTrue(call(() -> sdk.ttmobile_Create(u, cb)).startsWith("7001 "));
		assertTrue(call(() -> sdk.ttCreate(u, cb)).startsWith("2001 "));
		// The phone answers 10556, the name created without a phone answers 10557, and an unknown
		// name answers 10555.
		assertTrue(call(() -> sdk.ttCheckAccount(phone, cb)).startsWith("10556 "));
		assertTrue(call(() -> sdk.ttCheckAccount(name, cb)).startsWith("10557 "));
		assertTrue(call(() -> sdk.ttCheckAccount(name + "x", cb)).startsWith("10555 "));
		// requests made one right after another each send their own fields and answer their own caller
		List<String> other = new ArrayList<>();
		// imageurl is blanked to show that one of the back-to-back calls sets it again.
		sdk.imageurl = "";
		log.clear();
		runAndJoin(() -> {
			sdk.ttUser_logout(cb);
			sdk.ttLogin(sdk.context, user(name, "wrong1"), cb);
			sdk.ttCheckAccount(name, (c, m) -> other.add(c + " " + m));
		});
		// Two answers are expected in all: the failed login in log and the lookup in other.
		await(() -> log.size() + other.size() == 2);
		assertTrue(log.toString(), log.get(0).startsWith("1002 ") && log.get(0).contains("密码错误"));
		assertTrue(other.get(0).startsWith("10557 "));
		assertTrue(sdk.imageurl.endsWith("/picture.png"));
	}

	@Test
	public void otherLoginReachesTheServer() throws Exception {
		sdk = init(KEY, cb);
		ttUserInfo u = new ttUserInfo();
		String mark = "m" + System.nanoTime();
		u.setType("qq");
		u.setMark(mark);
		sdk.ttOther_login(u);
		// This call gives no callback, so the test waits for the server's record of act 8 with
		// this mark.
		await(() -> got("8", "mark", mark));
		assertTrue(got("8", "type", "qq"));
	}

	@Test
	public void wrongKeyIsRefused() throws Exception {
		sdk = init(KEY, cb);
		String name = "wk" + System.nanoTime() % 100000000;
		assertTrue(call(() -> sdk.ttCreate(user(name, "pass11"), cb)).startsWith("2001 "));
		// Reset so the test can show that a wrong-key init does not take the server's settings.
		Def.visitState = "0";
		init("wrongkey", cb);
		assertEquals("0", Def.visitState);
		String r = call(() -> sdk.ttLogin(sdk.context, user(name, "pass11"), cb));
		// Under the wrong key, login is refused with 1002 and a signature error.
		assertTrue(r, r.startsWith("1002 ") && r.contains("签名错误"));
	}

	@Test
	public void logoutEndsTheLogin() {
		TTUserPlatform p = TTUserPlatform.getInstance();
		// isLogin is true only once the user id and name are set, and TTLogout clears them.
		assertFalse(p.isLogin());
		Def.USER_ID = "10001";
		Def.USER_NAME = "someone";
		assertTrue(p.isLogin());
		p.TTLogout();
		assertFalse(p.isLogin());
		assertEquals("", Def.USER_NAME);
	}

	@Test
	public void formatRules() {
		sdk = TTUserCenterSdkMethod.getInstance();
		// MD5 returns lowercase hex.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", sdk.MD5("123456"));
		// A phone number needs 11 digits and, among the prefixes tried, 13, 15 or 18; 12 fails.
		assertTrue(sdk.phone("13912345678") && sdk.phone("15812345678") && sdk.phone("18912345678"));
		assertFalse(sdk.phone("12812345678") || sdk.phone("1391234567") || sdk.phone("139123456789"));
		assertTrue(sdk.pwd_format("Abc123"));
		// Only letters and digits pass; a space, an underscore or an empty string fails.
		assertFalse(sdk.pwd_format("abc 123") || sdk.pwd_format("abc_123") || sdk.pwd_format(""));
		ttRegular reg = ttRegular.getInstance();
		// ttRegular accepts passwords of 6 to 20 characters.
		assertTrue(reg.pwd("123456") && reg.pwd("12345678901234567890"));
		assertFalse(reg.pwd("12345") || reg.pwd("123456789012345678901"));
		JsonValidator j = new JsonValidator();
		assertTrue(j.validate("{\"s\":\"1\"}") && j.validate(" [1,2] "));
		// Objects and arrays pass, even with surrounding spaces. Truncated JSON, HTML, an empty
		// string and null fail.
		assertFalse(j.validate("{\"s\":") || j.validate("<html>") || j.validate("") || j.validate(null));
	}
}
