/*
 * Shows a draggable floating button over the given activity through WindowManager, and a
 * SpringView panel window that can open beside it. init must run first, because it creates the
 * button, its layout params, the preferences and the timer that every other method uses. Dragging
 * moves the button and closes the panel. Releasing it snaps it to a screen edge, saves the
 * position and starts a 5-second TimeCount. When the countdown ends it posts to the handler, which
 * shrinks the button to a half-width translucent tab. A click either restores the tab (message 3)
 * or toggles the panel on the side away from the edge.
 */
package com.belreria.sdk.user.floatbt;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belreria.sdk.user.R;
import com.belreria.sdk.user.floatbt.SpringView.Orientation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 盒子层级 各种状态都需要进行处理，创建盒子，移除盒子
 */
public class FloatingViewController {

	/**
	 * Replaced by getInstance whenever a different activity is passed, so windows added through an
	 * older instance stay owned by that older object.
	 */
	private static FloatingViewController instance = null;// 对托盘的实例

	private Activity contextActivity;// 传入的activity

	private WindowManager wManager;// 窗口管理者
	private WindowManager.LayoutParams wmParams;// 窗口参数
	/**
	 * Non-null only while the side panel is showing; the open methods use it together with
	 * childView to decide between opening and closing.
	 */
	private WindowManager.LayoutParams wmcParams = null;
	private Button circleButton;// 托盘
	/**
	 * Filled by getLocationOnScreen on each click and read by the open methods to place the panel
	 * next to the button.
	 */
	private int[] location = new int[2];// 定位责任数组
	private SpringView childView = null;// 弹性布局
	/**
	 * Static, so it is computed once by the first init and reused by later instances; it scales
	 * every pixel size here (60 for the full button, 30 for the tab, 220 for viewLength).
	 */
	private static float screenScale = 0;// 屏幕缩放比
	private int screenWidth = 0;// 屏幕宽
	private int viewLength = 0;// 移除范围
	/**
	 * Set to 102 by init and 101 by removeAllWindow; shared across instances.
	 */
	public static int windowState = 0;// 窗口状态标志位
	private LinearLayout containerLayout;// 弹出的窗体容器
	private int statusBarHeight;// 状态栏高度
	private int type;// 窗口类型
	private TimeCount time;//计时器

	// 窗口各种状态值
	public boolean isChatBallAddWindow = false; // 是否存在一个悬浮Button
	public boolean isBigWindowon = false; // 是否存在一个大悬浮窗
	/**
	 * Chooses the timer's docking message: true sends 1, false sends 2.
	 */
	public boolean isleft = true;
	public boolean isSmallWindowon = false; // /是否存在一个缩小的悬浮窗

	// 窗口自身大小的参数
	private float xInScreen;
	/**
	 * xInScreen/yInScreen hold the touch point on screen, and xInView/yInView hold its offset
	 * inside the button; the update methods subtract one from the other to get the window's
	 * top-left corner.
	 */
	private float yInScreen;
	private float xDownInScreen;
	private float yDownInScreen;
	private float xInView;
	private float yInView;

	// 记录上次位置
	private SharedPreferences locationPreferences;

	/**
	 * 获取SDK版本号
	 * 
	 * @return
	 */
	public static int getSDKVersionNumber() {
		int sdkVersion;
		try {
			// Parses the legacy string form of the API level; a non-numeric value gives 0, which
			// falls into the TYPE_PHONE branch of init.
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			sdkVersion = 0;
		}
		return sdkVersion;
	}

	// 获得托盘实例
	public static FloatingViewController getInstance(Activity context) {
		// Lazily created singleton, made anew when another activity is passed in.
		if (instance == null || instance.contextActivity != context) {
			instance = new FloatingViewController(context);
		}
		return instance;
	}

	/**
	 * 构造函数
	 * 
	 * @param contextActivity
	 */
	public FloatingViewController(Activity contextActivity) {
		this.contextActivity = contextActivity;

	}

	// 托盘初始化
	public void init() {
		// Fires onFinish after 5000 ms; the 1000 ms ticks do nothing.
		time = new TimeCount(5000, 1000);
		windowState = 102;
		isBigWindowon = false;
		isSmallWindowon = true;

		wManager = (WindowManager) contextActivity
				.getSystemService(Context.WINDOW_SERVICE);// 获取WindowManager

		// 窗口参数
		wmParams = new WindowManager.LayoutParams();
		
		// 根据不同的android版本定义不同的窗口参数
		if (getSDKVersionNumber() >= 21 && getSDKVersionNumber()<25){// 5.0以上
			type = WindowManager.LayoutParams.TYPE_TOAST;
			wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		} else if (getSDKVersionNumber() >= 26) {// 8.0以上应用不能加电话窗口，用本activity的应用窗口
			type = WindowManager.LayoutParams.TYPE_APPLICATION;
			wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		} else {// 5.0以下
			type = WindowManager.LayoutParams.TYPE_PHONE;
			wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		}

		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;// 窗口不获取焦点
		wmParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角

		circleButton = new Button(contextActivity);

		screenWidth = (new SizeUtils(contextActivity)).sysWidth;

		// Takes the smaller of the height and width scale factors so that the square button fits
		// both dimensions.
		if (screenScale == 0) {
			// 检查屏幕适配
			if ((new SizeUtils(contextActivity)).screenHeightScale < (new SizeUtils(
					contextActivity)).screenWidthScale) {
				screenScale = (new SizeUtils(contextActivity)).screenHeightScale;

			} else {
				screenScale = (new SizeUtils(contextActivity)).screenWidthScale;

			}
		}

		// Distance from either screen edge that decides which side the button docks to and which
		// side the panel opens on.
		viewLength = (int) (220 * screenScale);

		// 以下都是窗口的大小
		wmParams.width = (int) (60 * screenScale);
		wmParams.height = (int) (60 * screenScale);
		circleButton.setBackgroundResource(R.drawable.teamtop_logo);
		// 托盘触摸监听
		circleButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 获取相对View的坐标，即以此View左上角为原点
					xInView = event.getX();
					yInView = event.getY();
					xDownInScreen = event.getRawX();
					// The status bar height is subtracted so that y values are measured below the
					// status bar.
					yDownInScreen = event.getRawY() - getStatusBarHeight();
					xInScreen = event.getRawX();
					yInScreen = event.getRawY() - getStatusBarHeight();
					// The countdown is stopped while the finger is down so the button cannot
					// shrink into a tab mid-gesture.
					if (time != null) {
						time.cancel();
					}
					break;
				case MotionEvent.ACTION_UP:
					yInScreen = event.getRawY() - getStatusBarHeight();
					// 拖动过就消费掉抬起事件，不再算作点击
					boolean moved = event.getRawX() != xDownInScreen || yInScreen != yDownInScreen;
					if (time != null) {
						time.start();
					}

					// x is the distance from the button's centre to the right edge, and sw is its
					// distance from the left edge. Example with scale 1, width 1080 and button
					// width 60: at wmParams.x=500, sw=500>220, so it snaps to the right; at
					// wmParams.x=100, sw fails, but x=1080-130=950>220, so it snaps to the left.
					int x = screenWidth
							- (wmParams.x + wmParams.width / 2);
					int sw = wmParams.x;

					if (sw > viewLength) {
						xInScreen = screenWidth;
						updateViewPosition();
						isleft = true;
						// Returning false leaves the event unconsumed, so the click listener still
						// fires after a tap; a drag is consumed.
						return moved;

					} else if (x > viewLength) {
						xInScreen = 0;
						updateViewPosition();
						isleft = false;
						return moved;
					} else {
						xInScreen = screenWidth;
						xInView = 60;
						yInView = 60;
						wmParams.x = (int) xInScreen;
						wmParams.y = (int) yInScreen;
						updateViewPosition();
						return moved;
					}
				case MotionEvent.ACTION_MOVE:

					xInScreen = event.getRawX();
					yInScreen = event.getRawY() - getStatusBarHeight();

					// 当松手松手时，xDownInScreen == xInScreen,
					// yDownInScreen==yInScreen
					// 判断用户的操作是为了移动还是点击
					if (xInScreen != xDownInScreen
							|| yInScreen != yDownInScreen) {
						// Any movement away from the down point closes an open panel, because the
						// panel was positioned relative to the button's old place.
						removeBigWindow();

					}

					// Restores full width in case the button was dragged while it was a 30-wide
					// tab.
					wmParams.width = (int) (60 * screenScale);
					updateViewPosition();

					break;

				}

				// DOWN and MOVE are left unconsumed so the button keeps receiving the gesture and
				// can still report a click.
				return false;
			}
		});

		// 点击view的响应
		circleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message message = new Message();

				// 获取View坐标
				circleButton.getLocationOnScreen(location);
				Log.d("list", "location-x:" + location[0] + "--Y:"
						+ location[1]);
				// 获取当前View坐标
				int x = screenWidth
						- (wmParams.x + wmParams.width / 2);
				int sw = wmParams.x;

				// Uses the same edge test as ACTION_UP. On the right side a tab is first restored
				// through message 3; otherwise the panel opens to the button's left.
				if (sw > viewLength) {
					wmParams.width = (int) (60 * screenScale);

					if (isSmallWindowon) {
						message.what = 3;
						handler.sendMessage(message);
						isSmallWindowon = false;
					} else {
						circleButton.setBackgroundResource(R.drawable.right);
						openLeftBigWindow();
					}
					return;

				} else if (x > viewLength) {

					if (isSmallWindowon) {
						message.what = 3;
						handler.sendMessage(message);
					} else {
						circleButton.setBackgroundResource(R.drawable.left);
						openRightBigWindow();
					}

					return;
				} else {
					xInScreen = screenWidth;
					xInView = 60;
					yInView = 60;
					wmParams.x = (int) xInScreen;
					wmParams.y = (int) yInScreen;
					updateViewPosition();
					return;
				}

			}
		});

		// 读取位置信息
		locationPreferences = contextActivity.getPreferences(Context.MODE_PRIVATE);
		// Defaults to the right edge at half the screen height when nothing has been saved yet;
		// the stored values are the last touch point.
		xInScreen = this.locationPreferences.getFloat("x",
				(new SizeUtils(contextActivity)).sysWidth);
		yInScreen = this.locationPreferences.getFloat("y",
				(new SizeUtils(contextActivity)).sysHeight / 2);
		xInView = 60;
		yInView = 60;
		wmParams.x = (int) xInScreen;
		wmParams.y = (int) yInScreen;
		if (contextActivity != null || wManager != null) {
			wManager.addView(circleButton, wmParams);
		}
		// Recomputes wmParams.x/y from the touch point minus the assumed 60/60 offset and saves
		// the position again.
		updateViewPosition();

		int x = screenWidth
				- (wmParams.x + wmParams.width / 2);
		int sw = wmParams.x;
		// Sets isleft from the restored position so the first countdown docks to the matching
		// side.
		if (sw > viewLength) {
			isleft = true;
		} else if (x > viewLength) {
			isleft = false;
		}
		if (time != null) {
			time.start();
		}

	}

	/**
	 * Same as updateViewPosition but keeps the current background, so the half-tab drawable set by
	 * the handler survives.
	 */
	private void updateViewPosition2() {

		wmParams.x = (int) (xInScreen - xInView);
		wmParams.y = (int) (yInScreen - yInView);

		if (!contextActivity.isFinishing() && contextActivity != null
				|| wManager != null)
			wManager.updateViewLayout(circleButton, wmParams);
		SharedPreferences.Editor editor = this.locationPreferences.edit();
		editor.putFloat("x", (int) xInScreen);
		editor.putFloat("y", (int) yInScreen);
		editor.commit();
	}

	private void updateViewPosition() {

		// Resets any tab or arrow drawable, because each move or snap shows the full logo.
		circleButton.setBackgroundResource(R.drawable.teamtop_logo);

		wmParams.x = (int) (xInScreen - xInView);
		wmParams.y = (int) (yInScreen - yInView);
		if (!contextActivity.isFinishing() && contextActivity != null)
			wManager.updateViewLayout(circleButton, wmParams);

		SharedPreferences.Editor editor = this.locationPreferences.edit();

		// Coordinates are truncated to whole pixels before being stored as floats under "x" and
		// "y".
		editor.putFloat("x", (int) xInScreen);
		editor.putFloat("y", (int) yInScreen);

		editor.commit();

	}

	// 创建左边大窗口 并入场
	protected void openLeftBigWindow() {

		// Acts as a toggle: it only builds a panel when none exists, and a second call closes the
		// existing one instead.
		if (wmcParams == null && childView == null) {
			isBigWindowon = true;
			// The countdown is cancelled so the button does not shrink into a tab while the panel
			// is open.
			if (time != null) {
				time.cancel();
			}
			wManager = (WindowManager) contextActivity
					.getSystemService(Context.WINDOW_SERVICE);// 获取WindowManager

			// 窗口参数
			wmcParams = new WindowManager.LayoutParams();
			wmcParams.type = type;
			wmcParams.format = PixelFormat.RGBA_8888;
			wmcParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;// 窗口不获取焦点
			wmcParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角

			// 设置窗口位置
			wmcParams.x = location[0] - viewLength;
			wmcParams.y = wmParams.y;

			// 设置窗口大小
			wmcParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			wmcParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

			childView = new SpringView(contextActivity, screenScale,
					screenWidth, wManager, wmcParams, Orientation.LEFT, this);

			containerLayout = new LinearLayout(contextActivity);
			containerLayout.addView(childView);// 初始化View

			// The panel slides in from 330 px to its right over 500 ms through a layout animation
			// on the container.
			TranslateAnimation sa = new TranslateAnimation(330, 0, 0, 0);
			sa.setDuration(500);
			LayoutAnimationController lac = new LayoutAnimationController(sa,
					10);
			containerLayout.setLayoutAnimation(lac);

			// 刷新
			wManager.addView(containerLayout, wmcParams);

		} else {
			isBigWindowon = false;
			removeBigWindow();
		}

	}

	// 创建右边大窗口,并入场
	protected void openRightBigWindow() {
		// 如果大窗口已存在，则移除

		if (wmcParams == null && childView == null) {

			isBigWindowon = true;
			if (time != null) {
				time.cancel();
			}
			wManager = (WindowManager) contextActivity
					.getSystemService(Context.WINDOW_SERVICE);// 获取WindowManager

			// 窗口参数
			wmcParams = new WindowManager.LayoutParams();

			wmcParams.type = type;
			wmcParams.format = PixelFormat.RGBA_8888;
			wmcParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;// 窗口不获取焦点
			wmcParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
			// 设置窗口位置
			wmcParams.x = location[0] + wmParams.width;
			wmcParams.y = wmParams.y;
			// 设置窗口大小
			wmcParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			wmcParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

			childView = new SpringView(contextActivity, screenScale,
					screenWidth, wManager, wmcParams, Orientation.RIGHT, this);

			containerLayout = new LinearLayout(contextActivity);

			containerLayout.addView(childView);// 初始化View
			// Mirror of the left panel: it slides in from 330 px on the left.
			TranslateAnimation sa = new TranslateAnimation(-330, 0, 0, 0);
			sa.setDuration(500);
			LayoutAnimationController lac = new LayoutAnimationController(sa,
					10);

			containerLayout.setLayoutAnimation(lac);

			// 刷新
			wManager.addView(containerLayout, wmcParams);

		} else {
			isBigWindowon = false;
			removeBigWindow();
		}

	}

	// 移除大窗口
	protected void removeBigWindow() {
		// The container is only removed when a panel is known to exist; clearing wmcParams and
		// childView lets the open methods create a fresh one next time.
		if (wManager != null && childView != null && wmcParams != null) {
			wManager.removeView(containerLayout);
			isBigWindowon = false;
			wmcParams = null;
			childView = null;
		}
		if(contextActivity!=null){
			// Puts back the logo in place of the left/right arrow shown while the panel was open.
			circleButton.setBackgroundResource(R.drawable.teamtop_logo);
			wManager.updateViewLayout(circleButton, wmParams);
		}
		

	}

	// 移除所有悬浮窗
	public void removeAllWindow() {
		windowState = 101;
		isChatBallAddWindow = false;
		// The countdown is cancelled first so that no docking message arrives after the button's
		// window is gone.
		if (time != null) {
			time.cancel();
		}
		
		removeBigWindow();
	
			wManager.removeView(circleButton);
		
		isSmallWindowon = false;

	}

	// 获取状态栏高度
	private int getStatusBarHeight() {

		// The value is cached once non-zero. It is looked up through the platform's internal dimen
		// resource by reflection; if that lookup throws, it stays 0 and is tried again on the next
		// call.
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = field.getInt(o);
				statusBarHeight = contextActivity.getResources()
						.getDimensionPixelSize(x);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}

		}
		return statusBarHeight;
	}

	public boolean isCurrentAppTop() {
		// 获取ActivityManager
		ActivityManager am = (ActivityManager) contextActivity
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the most recent task and compares its top activity's package with this
		// activity's package.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
		ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos
				.get(0);
		String runningActivity = runningTaskInfo.topActivity.getPackageName();
		String currentPackageName = contextActivity.getPackageName();

		if (runningActivity.equals(currentPackageName)) {
			return true;
		}

		return false;

	}

	public boolean isHome() {
		ActivityManager mActivityManager = (ActivityManager) contextActivity
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> rti = mActivityManager
				.getRunningTasks(1);
		// True when the top task's package is one of those that can handle the home intent, as
		// listed by getHomes.
		return getHomes().contains(rti.get(0).topActivity.getPackageName());
	}

	private List<String> getHomes() {
		List<String> names = new ArrayList<String>();
		PackageManager packageManager = contextActivity.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// MATCH_DEFAULT_ONLY limits the result to launchers that accept the default category,
		// which is how the system resolves the home intent.
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo ri : resolveInfo) {
			names.add(ri.activityInfo.packageName);
		}
		return names;
	}

	public boolean isAppOnForeground() { 
		boolean isAppOnForeground=false;
	    ActivityManager activityManager = (ActivityManager) contextActivity.getApplicationContext() 
	            .getSystemService(Context.ACTIVITY_SERVICE); 
	    String packageName = contextActivity.getApplicationContext().getPackageName(); 
	   
	    List<RunningAppProcessInfo> appProcesses = activityManager 
	            .getRunningAppProcesses(); 
	    // With no process list the method answers false. Otherwise it is true when any process
	    // named after this package has foreground importance.
	    if (appProcesses == null) 
	        return isAppOnForeground; 
	    for (RunningAppProcessInfo appProcess : appProcesses) { 
	        if (appProcess.processName.equals(packageName) && 
	                appProcess.importance == 
	                RunningAppProcessInfo.IMPORTANCE_FOREGROUND) { 
	        	isAppOnForeground= true; 
	        } 
	    }
	    return  isAppOnForeground; 
	} 
	/** 
	 * 自定义的计时器，计时结束后若大悬浮窗未打开，则将悬浮球吸附在屏幕边缘
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {

			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			// 需要屏幕吸边效果
			Message message = new Message();
			// Docks only if no panel is open: message 1 when isleft is true, and message 2
			// otherwise.
			if (isleft) {
				if (!isBigWindowon) {
					message.what = 1;
					handler.sendMessage(message);
				}
			} else {
				if (!isleft) {
					if (!isBigWindowon) {
						message.what = 2;
						handler.sendMessage(message);
					}

				}
			}

		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * built the controller; the timer callbacks and the click listener reach the views through it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 吸边- 左
				wmParams.width = (int) (30 * screenScale);
				// Adding 300 to the screen width pushes the tab's touch point past the right edge;
				// the window manager then places the 30-wide tab against that edge.
				xInScreen = screenWidth + 300;
				circleButton.setBackgroundResource(R.drawable.half_left);
				// 设置半透明
				circleButton.getBackground().setAlpha(100);
				isSmallWindowon = true;
				updateViewPosition2();
				break;
			case 2:// 吸边 - 右
				// Keeps the current xInScreen, so the tab stays at the left edge where ACTION_UP
				// put it.
				wmParams.width = (int) (30 * screenScale);
				isSmallWindowon = true;
				circleButton.setBackgroundResource(R.drawable.half_right);
				circleButton.getBackground().setAlpha(100);
				updateViewPosition2();
				break;

			case 3:// 从侧边恢复
				// Reverses both tab cases: full width and logo, with a 330 px slide-in, the saved
				// touch point reapplied and stored, and isSmallWindowon cleared.
				wmParams.width = (int) (60 * screenScale);
				circleButton.setBackgroundResource(R.drawable.teamtop_logo);

				TranslateAnimation sa = new TranslateAnimation(330, 0, 0, 0);
				circleButton.startAnimation(sa);

				wmParams.x = (int) (xInScreen - xInView);
				wmParams.y = (int) (yInScreen - yInView);
				if (!contextActivity.isFinishing() && contextActivity != null
						|| wManager != null)
					wManager.updateViewLayout(circleButton, wmParams);

				SharedPreferences.Editor editor = locationPreferences.edit();

				editor.putFloat("x", (int) xInScreen);
				editor.putFloat("y", (int) yInScreen);

				editor.commit();
				isSmallWindowon = false;
				break;
			default:
				break;
			}
		}
	};

}
