/*
 * Mutable bag of account strings handed to user center calls such as registration, login, SMS code
 * requests and phone sign-up; no field is checked or defaulted, so unset ones stay null.
 */
package com.belreria.sdk.user.until;

/**
 * 用户信息
 */
public class ttUserInfo {
	private String username;
	private String password;
	private String phone;
	/**
	 * SMS verification code; the tests copy it from the test server after get_code and before
	 * ttmobile_Create.
	 */
	private String code;
	private String uid;
	private String oldname;
	private String oldpwd;
	/**
	 * Code request kind; the password reset test sets "1" before calling get_code.
	 */
	private String codetype;
	private String type;
	private String mark;

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getOldname() {
		return oldname;
	}
	public void setOldname(String oldname) {
		this.oldname = oldname;
	}
	public String getOldpwd() {
		return oldpwd;
	}
	public void setOldpwd(String oldpwd) {
		this.oldpwd = oldpwd;
	}
	public String getCodetype() {
		return codetype;
	}
	public void setCodetype(String codetype) {
		this.codetype = codetype;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getMark() {
		return mark;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
}
