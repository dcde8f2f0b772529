/*
 * Holds the answer, JSON and user helpers that the other dialog tests import statically, and
 * checks the exit dialog. Its picture loads from the server, tapping the picture opens the jump
 * page, and the two buttons report different codes. Only the positive button also ends the login.
 */
package com.belreria.sdk.user.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import com.belreria.sdk.user.R;
import com.belreria.sdk.user.def.Def;
import com.belreria.sdk.user.until.TTUserCenterSdkMethod;
import com.belreria.sdk.user.until.ttUserInfo;
import com.belreria.sdk.user.until.ttUsercallback;

import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import testsupport.SdkTestBase;

public class ExitDialogTest extends SdkTestBase {
	/** Makes the SDK call and returns its answer as "code msg". */
	public static String answer(Consumer<ttUsercallback> call) {
		// A one-element array lets the lambda hand the answer back, and await keeps waiting until
		// the callback has run.
		String[] r = new String[1];
		call.accept((c, m) -> r[0] = c + " " + m);
		await(() -> r[0] != null);
		return r[0];
	}

	/** The "d" object of an answer. */
	public static JSONObject d(String answer) throws Exception {
		// For "1001 {...}" the text after the first space is parsed, so the code may have any
		// length.
		return new JSONObject(answer.substring(answer.indexOf(' ') + 1)).getJSONObject("d");
	}

	public static ttUserInfo user(String name, String pwd) {
		ttUserInfo u = new ttUserInfo();
		u.setUsername(name);
		u.setPassword(pwd);
		return u;
	}

	@Test
	public void exitDialogShowsPictureAndReportsChoice() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		TTUserCenterSdkMethod sdk = initSdk(game);
		Def.USER_ID = "10001";
		Def.USER_NAME = "player";
		int[] code = { 0 };
		sdk.ttUser_EXIT(game, (c, m) -> code[0] = c);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ImageView img = dialog.findViewById(R.id.img);
		// The picture arrives asynchronously, so the click waits until the drawable is set.
		await(() -> img.getDrawable() != null);
		img.performClick();
		Intent jump = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, jump.getAction());
		// The jump target is the server's /jump path in place of its API path.
		assertEquals(server.url().replace("/api/user.php", "/jump"), jump.getDataString());
		// The positive button answers 1011, clears the saved user id and name, and closes the
		// dialog.
		dialog.findViewById(R.id.btn_pos).performClick();
		assertEquals(1011, code[0]);
		assertEquals("", Def.USER_ID);
		assertEquals("", Def.USER_NAME);
		assertEquals(false, dialog.isShowing());

		// The id is set again to show that the negative button leaves it unchanged while answering
		// 1013.
		Def.USER_ID = "10001";
		sdk.ttUser_EXIT(game, (c, m) -> code[0] = c);
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_neg).performClick();
		assertEquals(1013, code[0]);
		assertEquals("10001", Def.USER_ID);
		assertEquals(false, dialog.isShowing());
	}
}
