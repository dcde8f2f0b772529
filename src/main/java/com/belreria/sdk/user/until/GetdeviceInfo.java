package com.belreria.sdk.user.until;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息：网络类型、MAC地址、IP地址
 */
public class GetdeviceInfo {
	private static GetdeviceInfo instance = null;

	public static GetdeviceInfo getInstance() {
		if (instance == null)
			instance = new GetdeviceInfo();
		return instance;
	}

	/**
	 * "null" 无网络, "wifi", 移动网络按制式分为 "2g" "3g" "4g"
	 */
	public String getCurrentNetType(Context context) {
		String type = "";
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			type = "null";
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			type = "wifi";
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			switch (info.getSubtype()) {
			case 1: case 2: case 4: case 7: case 11:
				type = "2g";
				break;
			case 3: case 5: case 6: case 8: case 9: case 10: case 12: case 14: case 15:
				type = "3g";
				break;
			case 13:
				type = "4g";
				break;
			}
		}
		return type;
	}

	public String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	public String getLocalIp() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
