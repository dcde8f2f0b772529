/*
 * Input rules behind a lazily created singleton; pwd accepts 6 to 20 characters inclusive, so
 * "12345" fails and "abc123" passes.
 */
package com.belreria.sdk.user.until;

/**
 * 输入规则校验
 */
public class ttRegular {
	private static ttRegular instance = null;

	public static ttRegular getInstance() {
		if (instance == null)
			instance = new ttRegular();
		return instance;
	}

	/**
	 * 密码长度需为6-20
	 */
	public boolean pwd(String str) {
		return str.length() >= 6 && str.length() <= 20;
	}
}
