/*
 * Drives the real-name dialog from start to finish. An account is created and logged in against
 * the test server, the login answer is fed to the platform's login handler, and the dialog that
 * appears is filled in one field at a time. Each press of the check button is judged by the latest
 * toast. A second login afterwards shows the account certified.
 */
package com.belreria.sdk.user.dialog;

import static com.belreria.sdk.user.dialog.ExitDialogTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.os.Message;
import android.widget.EditText;

import com.belreria.sdk.user.R;
import com.belreria.sdk.user.until.TTUserCenterSdkMethod;
import com.belreria.sdk.user.until.TTUserPlatform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.SdkTestBase;

public class CheckRealNameTest extends SdkTestBase {
	@Test
	public void realNameDialogAfterLoginCertifiesAccount() throws Exception {
		// Set before initSdk, because the SDK reads this setting from the server at init.
		server.certifiState = "1";
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		TTUserCenterSdkMethod sdk = initSdk(game);
		assertTrue(answer(cb -> sdk.ttCreate(user("i6realname01", "pass1234"), cb)).startsWith("2001"));
		TTUserPlatform platform = TTUserPlatform.getInstance();
		platform.TTUserlogin(game, (c, m) -> {}, false);
		String login = answer(cb -> sdk.ttLogin(game, user("i6realname01", "pass1234"), cb));
		assertEquals(0, d(login).getInt("certification"));
		// substring(5) drops the four-digit code and its space from "1001 {...}", leaving only the
		// JSON message the handler receives as obj.
		platform.LoginbackHandler.sendMessage(Message.obtain(null, 1001, login.substring(5)));
		await(() -> ShadowDialog.getLatestDialog() instanceof CheckRealNameDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		dialog.findViewById(R.id.check_realname_button).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.real_username_edit)).setText("张三");
		dialog.findViewById(R.id.check_realname_button).performClick();
		assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
		EditText idnum = dialog.findViewById(R.id.id_number_edit);
		idnum.setText("11010519491231002");
		// Each of the two presses with the 17-character number gives its own toast, so the wait
		// counts two new toasts instead of reading the latest one too early.
		int shown = ShadowToast.shownToastCount();
		dialog.findViewById(R.id.check_realname_button).performClick();
		dialog.findViewById(R.id.check_realname_button).performClick();
		await(() -> ShadowToast.shownToastCount() == shown + 2);
		assertEquals("身份证号格式错误", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// An 18-character number ending in X passes, and the dialog closes.
		idnum.setText("11010519491231002X");
		dialog.findViewById(R.id.check_realname_button).performClick();
		await(() -> "验证成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(dialog.isShowing());
		login = answer(cb -> sdk.ttLogin(game, user("i6realname01", "pass1234"), cb));
		assertEquals(1, d(login).getInt("certification"));
	}
}
