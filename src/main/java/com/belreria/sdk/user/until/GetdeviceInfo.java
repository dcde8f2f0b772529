/*
 * Lazy singleton with three device queries: the network type from ConnectivityManager, the Wi-Fi
 * MAC address from WifiManager, and the first non-loopback IPv4 address across all interfaces. No
 * state is kept between calls.
 */
package com.belreria.sdk.user.until;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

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
		// An empty result means an active network whose type or mobile subtype is not matched
		// below, which differs from "null" for no active network.
		String type = "";
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			type = "null";
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			type = "wifi";
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			// For example, NETWORK_TYPE_HSPA maps to "3g" and NETWORK_TYPE_LTE maps to "4g".
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				type = "2g";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				type = "3g";
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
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
					// An address of length 4 is IPv4; the first match in interface order is
					// returned.
					if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including a null interface list passed to Collections.list, is logged
			// and the method returns "".
			e.printStackTrace();
		}
		return "";
	}
}
