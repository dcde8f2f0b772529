/*
 * Plain holder for the four strings passed to the user center's ttInit; m3737SdkImplement.sdkInit
 * fills every field from the channel config file under the same key names.
 */
package com.belreria.sdk.user.until;

/**
 * 初始化参数
 */
public class ttInitInfo {
	private String gid;
	private String uaid;
	private String uwid;
	private String key;

	public String getGid() {
		return gid;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public String getUaid() {
		return uaid;
	}
	public void setUaid(String uaid) {
		this.uaid = uaid;
	}
	public String getUwid() {
		return uwid;
	}
	public void setUwid(String uwid) {
		this.uwid = uwid;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
}
