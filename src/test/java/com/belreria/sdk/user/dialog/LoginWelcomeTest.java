/*
 * Checks that the welcome dialog and the welcome popup both read the saved user name, sit at the
 * top of the screen, and close on their own about two seconds after showing.
 */
package com.belreria.sdk.user.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belreria.sdk.user.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.SdkTestBase;

public class LoginWelcomeTest extends SdkTestBase {
	@Test
	public void dialogAndPopupGreetAtTopAndCloseAfterTwoSeconds() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// Both views take the name from this preferences file and key, so it is written before
		// either view is built.
		game.getSharedPreferences("TeamTopuserInfo", Context.MODE_PRIVATE).edit().putString("USER_NAME", "erin").commit();
		new LoginWelcomeDialog(game).builder().show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		new LoginWelcomePopupWin(game).show();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(dialog.isShowing() && popup.isShowing());
		// The dialog's decor view and the popup's root view are each checked for the greeting and
		// for top gravity. The vertical mask keeps horizontal bits out of the comparison.
		for (View v : new View[] { dialog.getWindow().getDecorView(), popup.getContentView().getRootView() }) {
			assertEquals("欢迎您，erin", ((TextView) v.findViewById(R.id.welcome_user)).getText().toString());
			assertEquals(Gravity.TOP, ((WindowManager.LayoutParams) v.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
		}
		// Idling 1900 ms and then 200 ms more brackets the close: both views still show at 1.9 s,
		// and both are gone by 2.1 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertTrue(dialog.isShowing() && popup.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(dialog.isShowing() || popup.isShowing());
	}
}
