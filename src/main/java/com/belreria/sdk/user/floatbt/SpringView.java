/*
 * Horizontal dark panel of three text items shown beside the floating button. Each tap opens the
 * matching Def web URL with ACTION_VIEW in a new task. For LEFT the item order is reversed, and
 * the sizes scale with screenScale.
 */
package com.belreria.sdk.user.floatbt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belreria.sdk.user.def.Def;

/**
 * 悬浮按钮旁弹出的面板：用户中心、礼包、帮助
 */
public class SpringView extends LinearLayout {

	public enum Orientation {
		LEFT, RIGHT
	}

	public SpringView(Context context, float screenScale, int screenWidth, WindowManager wManager,
			WindowManager.LayoutParams params, Orientation orientation, FloatingViewController controller) {
		super(context);
		setOrientation(HORIZONTAL);
		setBackgroundColor(0xDD333333);
		String[] names = { "用户中心", "礼包", "帮助" };
		for (int i = 0; i < names.length; i++) {
			// 面板在按钮左边时倒序，离按钮最近的总是用户中心
			final int item = orientation == Orientation.LEFT ? names.length - 1 - i : i;
			TextView tv = new TextView(context);
			tv.setText(names[item]);
			tv.setTextColor(0xFFFFFFFF);
			tv.setGravity(Gravity.CENTER);
			// 三项共220单位宽，等于控制器在按钮左边留出的距离
			tv.setLayoutParams(new LayoutParams((int) (220 * screenScale / names.length), (int) (60 * screenScale)));
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The URLs are read at click time, in the same order as names, so item picks
					// the URL that matches its label.
					String[] urls = { Def.User_web_URL, Def.Gift_web_URL, Def.Help_web_URL };
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls[item]));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);
				}
			});
			addView(tv);
		}
	}
}
