/*
 * Captures the default display size at construction and derives scale factors against 720x1280.
 * For example, a 1080x1920 screen gives 1080/720 = 1.5 and 1920/1280 = 1.5. Later rotation does
 * not update the values.
 */
package com.belreria.sdk.user.floatbt;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与相对720x1280设计稿的缩放比
 */
public class SizeUtils {
	public int sysWidth;
	public int sysHeight;
	public float screenWidthScale;
	public float screenHeightScale;

	public SizeUtils(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		sysWidth = dm.widthPixels;
		sysHeight = dm.heightPixels;
		screenWidthScale = sysWidth / 720f;
		screenHeightScale = sysHeight / 1280f;
	}
}
