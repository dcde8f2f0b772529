/*
 * Reports whether a trimmed string parses with org.json as an object (leading "{") or an array
 * (leading "["); null, a parse error or any other start gives false.
 */
package com.belreria.sdk.user.until;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON格式校验
 */
public class JsonValidator {
	/**
	 * 是否为JSON对象或数组
	 */
	public boolean validate(String input) {
		if (input == null) {
			return false;
		}
		String s = input.trim();
		try {
			if (s.startsWith("{")) {
				new JSONObject(s);
				return true;
			}
			if (s.startsWith("[")) {
				new JSONArray(s);
				return true;
			}
		} catch (JSONException e) {
			return false;
		}
		return false;
	}
}
