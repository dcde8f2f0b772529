/*
 * Tests the floating button that a logged-in game activity shows in its own window. Each test logs
 * in through the SDK and then pauses and resumes the activity, which is when the button is added.
 * Helpers find the button and its panel among the window manager's views and simulate drags and
 * clicks on the main looper. Positions are checked in pixels on a 1080 by 2000 screen, where a
 * saved point restores as the button's top-left corner 60 px up and to the left of it.
 */
package com.belreria.sdk.user.floatbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.belreria.sdk.user.R;
import com.belreria.sdk.user.def.Def;
import com.belreria.sdk.user.until.TTUserCenterSdkMethod;
import com.belreria.sdk.user.until.TTUserPlatform;
import com.belreria.sdk.user.until.ttUserInfo;
import com.xf.AppActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import testsupport.SdkTestBase;

// 1080x2000 px: SizeUtils scales 1.5 wide and 1.5625 high, the smaller gives a 90 px button.
@Config(qualifiers = "w540dp-h1000dp-xhdpi")
public class FloatButtonTest extends SdkTestBase {
	/**
	 * The screen size in pixels that the qualifiers produce.
	 */
	private static final int W = 1080, H = 2000;
	private ActivityController<AppActivity> app;
	private Activity act;
	private WindowManager wm;
	/**
	 * Status bar height in pixels; touch adds it to the raw y.
	 */
	private int bar;

	@Before
	public void startApp() throws Exception {
		// Robolectric's stand-in animation runner cannot run on a window's root view.
		ShadowView.setUseRealViewAnimations(true);
		// screenScale is static, so it is reset to 0 before each test instead of keeping a value
		// left by an earlier one.
		Field f = FloatingViewController.class.getDeclaredField("screenScale");
		f.setAccessible(true);
		f.set(null, 0f);
		// The activity is built before login, so the first test can show that there is no button
		// yet.
		app = Robolectric.buildActivity(AppActivity.class).setup();
		act = app.get();
		wm = (WindowManager) act.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		bar = act.getResources().getDimensionPixelSize(
				act.getResources().getIdentifier("status_bar_height", "dimen", "android"));
	}

	/**
	 * Restored so that later test classes run with Robolectric's default animation handling.
	 */
	@After
	public void restoreAnimations() {
		ShadowView.setUseRealViewAnimations(false);
	}

	// The account logs in through the SDK while the game runs, then the game pauses and resumes.
	private void login(String name) throws InterruptedException {
		TTUserCenterSdkMethod sdk = initSdk(act);
		ttUserInfo user = new ttUserInfo();
		user.setUsername(name);
		user.setPassword("pass1234");
		int[] code = { 0 };
		sdk.ttCreate(user, (c, m) -> code[0] = c);
		await(() -> code[0] == 2001);
		TTUserPlatform.getInstance().TTUserlogin(act, (c, m) -> code[0] = c, false);
		sdk.ttLogin(act, user, (c, m) -> TTUserPlatform.getInstance().LoginbackHandler
				.sendMessage(Message.obtain(null, c, m)));
		// Waits for the login code and for all three page URLs, since the panel items open them.
		// The user and gift URLs must carry the new uid.
		await(() -> code[0] == 1001 && ("" + Def.User_web_URL).endsWith("/user?uid=" + Def.USER_ID)
				&& ("" + Def.Gift_web_URL).endsWith("/gift?uid=" + Def.USER_ID) && Def.Help_web_URL != null);
		// The button is added on resume, so the activity is cycled once the user is logged in.
		app.pause().resume();
	}

	private Button button() {
		// Returns the first Button among the views the window manager holds, or null when there is
		// none.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
			if (v instanceof Button) return (Button) v;
		return null;
	}

	private SpringView panel() {
		// The panel is found through its window's root: the first ViewGroup whose first child is a
		// SpringView.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
			if (v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0) instanceof SpringView)
				return (SpringView) ((ViewGroup) v).getChildAt(0);
		return null;
	}

	private static WindowManager.LayoutParams lp(View v) {
		return (WindowManager.LayoutParams) v.getLayoutParams();
	}

	private static int res(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	// A finger put down 30 px inside the button, moved to (x, y) on screen and lifted there.
	private void drag(Button b, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// The finger goes down 30 px inside the button's top-left corner, so while the window
		// follows the finger it keeps that 30 px offset.
		touch(b, t, MotionEvent.ACTION_DOWN, lp(b).x + 30, lp(b).y + 30);
		touch(b, t, MotionEvent.ACTION_MOVE, x, y);
		touch(b, t, MotionEvent.ACTION_UP, x, y);
	}

	// Raw coordinates include the status bar; the window follows the finger, so the event's own
	// stay 30 px inside the button.
	private void touch(Button b, long t, int action, int x, int y) {
		// Down time and event time are the same. setLocation moves only the view-relative point to
		// (30, 30), while the raw point stays in screen coordinates.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y + bar, 0);
		e.setLocation(30, 30);
		b.dispatchTouchEvent(e);
		e.recycle();
	}

	private void click(View v) {
		v.performClick();
		// Idling runs the posted work, so the click's effects are in place before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void idle5s() {
		// Five idle seconds are enough for the button to dock at its edge.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	private String opened(View item) {
		click(item);
		// Each panel item opens a VIEW intent whose data string is the page URL.
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		return i.getDataString();
	}

	@Test
	public void floatButtonAfterLogin() throws Exception {
		assertNull(button());
		login("floatuser");
		Button b = button();
		assertEquals(R.drawable.teamtop_logo, res(b));
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, lp(b).type);
		// With nothing saved, the button starts at (W-60, H/2-60) = (1020, 940) and measures 90 by
		// 90.
		assertEquals(W - 60, lp(b).x);
		assertEquals(H / 2 - 60, lp(b).y);
		assertEquals(90, lp(b).width);
		assertEquals(90, lp(b).height);

		// After release the button snaps to the right. Its x is the edge 1080 minus the 30 px
		// finger offset, giving 1050, and its y is 1500 - 30 = 1470. The saved point is the edge x
		// 1080 and the finger's y 1500.
		drag(b, 700, 1500);
		assertEquals(W - 30, lp(b).x);
		assertEquals(1470, lp(b).y);
		assertEquals(W, act.getPreferences(0).getFloat("x", 0), 0);
		assertEquals(1500, act.getPreferences(0).getFloat("y", 0), 0);

		// Once docked, the button shows a half image at alpha 100 with its width halved to 45. One
		// click restores the logo and the full width without opening anything; the next click
		// opens the panel.
		idle5s();
		assertEquals(R.drawable.half_left, res(b));
		assertEquals(100, b.getBackground().getAlpha());
		assertEquals(45, lp(b).width);
		click(b);
		assertEquals(R.drawable.teamtop_logo, res(b));
		assertEquals(90, lp(b).width);
		assertNull(panel());

		click(b);
		SpringView p = panel();
		assertEquals(R.drawable.right, res(b));
		int[] loc = new int[2];
		b.getLocationOnScreen(loc);
		// On the right side the panel lies wholly to the left of the button.
		assertTrue(lp((View) p.getParent()).x + p.getWidth() <= loc[0]);
		// On this side the items run help, gift, user.
		assertEquals(Def.Help_web_URL, opened(p.getChildAt(0)));
		assertEquals(Def.Gift_web_URL, opened(p.getChildAt(1)));
		assertEquals(Def.User_web_URL, opened(p.getChildAt(2)));
		click(b);
		assertNull(panel());
		assertEquals(R.drawable.teamtop_logo, res(b));

		// The panel is opened before the pause, to show that the pause removes both windows.
		click(b);
		app.pause();
		assertNull(button());
		assertNull(panel());
		app.resume();
		// Restored from the saved y: 1500 - 60 = 1440.
		assertEquals(1440, lp(button()).y);
		// Logging out removes the button at once.
		TTUserPlatform.getInstance().TTLogout();
		assertNull(button());

		// A new game activity gets a button of its own.
		app.pause().stop().destroy();
		app = Robolectric.buildActivity(AppActivity.class).setup();
		act = app.get();
		// Setting only USER_ID and doing one pause and resume is enough to show the button on the
		// new activity.
		Def.USER_ID = "9";
		app.pause().resume();
		assertSame(act, button().getContext());
	}

	// Saved at the left edge, the button starts there and docks on the left; 300 px from the left
	// is inside the 330 px snap distance, so a drag there snaps it back to the left edge.
	@Test
	public void leftEdgeDockingAndPanel() throws Exception {
		act.getPreferences(0).edit().putFloat("x", 0).putFloat("y", 600).commit();
		login("leftuser");
		Button b = button();
		// The saved point (0, 600) restores as (0 - 60, 600 - 60) = (-60, 540).
		assertEquals(-60, lp(b).x);
		assertEquals(540, lp(b).y);
		idle5s();
		// Docked on the left, the button shows the half_right image.
		assertEquals(R.drawable.half_right, res(b));
		assertEquals(100, b.getBackground().getAlpha());
		assertEquals(45, lp(b).width);

		click(b);
		assertEquals(R.drawable.teamtop_logo, res(b));
		click(b);
		assertEquals(R.drawable.left, res(b));
		int[] loc = new int[2];
		b.getLocationOnScreen(loc);
		// On the left the panel starts just past the button's 90 px width. Its items come in
		// reverse order, so the user page is first.
		assertEquals(loc[0] + 90, lp((View) panel().getParent()).x);
		assertEquals(Def.User_web_URL, opened(panel().getChildAt(0)));

		// Dragging closes the panel, and the released button still docks.
		drag(b, 330, 600);
		assertNull(panel());
		// Snapped to the left: x is the edge 0 minus the 30 px finger offset, and 0 is what gets
		// saved.
		assertEquals(-30, lp(b).x);
		assertEquals(0, act.getPreferences(0).getFloat("x", 1), 0);
		idle5s();
		assertEquals(R.drawable.half_right, res(b));
	}
}
