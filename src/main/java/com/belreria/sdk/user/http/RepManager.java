/*
 * Parses a JSON response and copies the "visitState" and "certifiState" strings from its "d"
 * object into the shared Def fields, logging both.
 */
package com.belreria.sdk.user.http;

import android.util.Log;

import com.belreria.sdk.user.def.Def;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回管理处理类
 * 负责处理SDK的HTTP通讯返回
 */
public class RepManager {
	/**
	 * 解析游客模式与实名认证开关状态
	 * @param response 返回体
	 */
	public void handlettIsGuestModeOn(String response) {
		JSONObject jo = null;
		try {
			jo = new JSONObject(response);
			// A missing "d" object or key throws JSONException, which is only printed. If only
			// "certifiState" is missing, Def.visitState has already been updated.
			JSONObject j = jo.getJSONObject("d");
			Def.visitState = j.getString("visitState");
			Def.certifiState = j.getString("certifiState");
			Log.e("listy", "visitState = " + j.getString("visitState"));
			Log.e("listy", "certifiState = " + j.getString("certifiState"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	
}
