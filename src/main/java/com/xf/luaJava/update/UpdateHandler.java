/*
 * Stores the application context of whatever context init gets, so the static field never holds an
 * activity.
 */
package com.xf.luaJava.update;

import android.content.Context;

/**
 * 更新模块
 */
public class UpdateHandler {
	private static Context sCtx;

	public static void init(Context ctx) {
		sCtx = ctx.getApplicationContext();
	}
}
