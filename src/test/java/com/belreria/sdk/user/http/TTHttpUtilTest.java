/*
 * Checks the answers of the real-name check request. The server returns success and format codes.
 * A non-JSON reply, a missing page, a closed port and no network each give the same
 * connection-error answer.
 */
package com.belreria.sdk.user.http;

import static org.junit.Assert.assertEquals;

import com.belreria.sdk.user.def.Def;
import com.belreria.sdk.user.until.TTUserCenterSdkMethod;
import com.belreria.sdk.user.until.TTUserCenterSdkMethodTest;
import com.belreria.sdk.user.until.ttUserInfo;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;

import testsupport.SdkTestBase;

public class TTHttpUtilTest extends SdkTestBase {
	/**
	 * volatile because the callbacks may write it from another thread while await polls it.
	 */
	private volatile String got;
	private final HttpCallBack cb = new HttpCallBack() {
		public void onSuccess(int s, String msg) {
			got = "ok " + s;
		}

		public void onFail(int s, String msg) {
			got = s + " " + msg;
		}
	};

	/**
	 * got is cleared first, so await waits for this call's answer and not an earlier one.
	 */
	private String check(TTUserCenterSdkMethod sdk, String idnum) {
		got = null;
		sdk.ttCheckRealName("张三", idnum, cb);
		await(() -> got != null);
		return got;
	}

	@Test
	public void realNameCheckAnswers() throws Exception {
		TTUserCenterSdkMethod sdk = TTUserCenterSdkMethodTest.init(KEY, (c, m) -> got = m);
		ttUserInfo u = new ttUserInfo();
		// nanoTime modulo 10^8 gives a fresh account name on each run.
		u.setUsername("rn" + System.nanoTime() % 100000000);
		u.setPassword("pass11");
		got = null;
		sdk.ttCreate(u, (c, m) -> got = m);
		await(() -> got != null);
		JSONObject d = new JSONObject(got).getJSONObject("d");
		// The user id and name are taken from the create answer before any check runs.
		Def.USER_ID = d.getString("uid");
		Def.USER_NAME = d.getString("uname");
		assertEquals("ok 13000", check(sdk, "110101199001011234"));
		assertEquals("13002 身份证号格式错误", check(sdk, "1101"));
		String base = server.url().replace("/api/user.php", "");
		// Binding port 0 picks a free port, and closing it leaves a port where nothing listens.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		for (String url : new String[] { base + "/picture.png", base + "/none",
				"http://127.0.0.1:" + closed.getLocalPort() + "/api/user.php" }) {
			Def.URL = url;
			assertEquals(url, "404 服务器连接异常", check(sdk, "110101199001011234"));
		}
		Def.URL = server.url();
		// A network type of -1 means no connection.
		setNetwork(-1, 0);
		assertEquals("404 服务器连接异常", check(sdk, "110101199001011234"));
	}
}
