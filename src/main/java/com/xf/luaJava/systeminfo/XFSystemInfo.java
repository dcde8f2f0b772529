/*
 * Reads the device ID, Wi-Fi IP address, external storage path and network type once, when init is
 * called. It caches them in static strings and serves them through static getters, or through
 * getSystemInfo by numeric type. The values are snapshots and are not refreshed if the network or
 * storage changes later. Before init, and for values that are unavailable, the getters return an
 * empty string.
 */
package com.xf.luaJava.systeminfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

public class XFSystemInfo {
	// 系统参数类型 begin
	private static final int INFO_TYPE_DEVICEID = 1;
	private static final int INFO_TYPE_IP = 2;
	private static final int INFO_TYPE_SDPATH = 3;
	private static final int INFO_TYPE_NETINFO = 4;
	// 系统参数类型 end

	// singleton
	private static XFSystemInfo sXFSystemInfo = null;
	/**
	 * Context set by init; every seek method reads system services through it, so init must run
	 * before any of them.
	 */
	private Context mctx;
	/**
	 * Static cache, so values survive destroy and a new instance; they change only when init runs
	 * again.
	 */
	private static String mDeviceId = "";
	private static String mIp = "";
	private static String mSdCardPath = "";
	private static String mNetInfo = "";

	private XFSystemInfo() {}
	public static synchronized XFSystemInfo getInstance() {
		if (sXFSystemInfo == null) {
			sXFSystemInfo = new XFSystemInfo();
		}
		return sXFSystemInfo;
	}

	public static void destroy() {
		// singleton
		sXFSystemInfo = null;
	}

	/**
	 * Must be called before the getters; it reads everything at once on the calling thread.
	 */
	public void init(Context ctx) {
		mctx = ctx;
		getAllInfo();
	}

	private void getAllInfo() {
		// getDeviceId() Requires Permission: READ_PHONE_STATE 所以要可读
		mDeviceId = seekDeviceId();
		mIp = seekIp();
		mSdCardPath = seekSDCardPath();
		mNetInfo = seekNetInfo();
	}

	private String seekDeviceId() {
		TelephonyManager tm = (TelephonyManager) mctx.getSystemService(Context.TELEPHONY_SERVICE);
		String ret = null;
		try {
			// Throws SecurityException without READ_PHONE_STATE; that case and a null result both
			// end as an empty string.
			ret = tm.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		Log.i("XFSystemInfo", "deviceid = "+ret);
		if (ret == null) {
			ret = "";
		}
		return ret;
	}

	private String seekIp() {
		WifiManager wifiMgr = (WifiManager) mctx.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		// WifiInfo packs the address with the first octet in the lowest byte, and 0 means no Wi-Fi
		// address.
		int ipAddress = wifiInfo.getIpAddress();
		String ip = "";
		if (ipAddress == 0) {
			return ip;
		}

		int b1 = (ipAddress & 0xff);
		int b2 = (ipAddress >> 8 & 0xff);
		int b3 = (ipAddress >> 16 & 0xff);
		int b4 = (ipAddress >> 24 & 0xff);

		ip = b1+"."+b2+"."+b3+"."+b4;
		Log.i("XFSystemInfo", "ip = "+ip);
		return ip;
	}

	private String seekSDCardPath() {
		String ret = Environment.getExternalStorageState();
		// The path is reported only when storage is mounted read-write; read-only or absent
		// storage gives "".
		if(ret.equals(Environment.MEDIA_MOUNTED)){
			ret = Environment.getExternalStorageDirectory().getPath();
		} else {
			ret = "";
		}
		return ret;
	}

	// 检测设备的网络类型
	private String seekNetInfo() {
	    String netType = "";
	    ConnectivityManager cmg = (ConnectivityManager) mctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo ni = cmg.getActiveNetworkInfo();
	    // No active network leaves "". So do network types other than Wi-Fi and mobile, and any
	    // mobile subtype not listed below.
	    if (ni != null) {
	    	if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
	    		netType = "wifi";
	    	} else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
	    		int subType = ni.getSubtype();
	    		switch (subType) {
	    		case TelephonyManager.NETWORK_TYPE_GPRS:
	    		case TelephonyManager.NETWORK_TYPE_EDGE:
	    		case TelephonyManager.NETWORK_TYPE_CDMA:
	    		case TelephonyManager.NETWORK_TYPE_1xRTT:
	    		case TelephonyManager.NETWORK_TYPE_IDEN:
	    			netType = "2G";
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
	    			netType = "3G";
	    			break;
	    		case TelephonyManager.NETWORK_TYPE_LTE:
	    			netType = "4G";
	    			break;
	    		}
	    	}
	    }
	    return netType;
	}

	// 从manifest中获取meta-data
	private String seekMetaDataString(String key) {
		String value = "";
		try { 
			ApplicationInfo ai = mctx.getPackageManager().getApplicationInfo(mctx.getPackageName(), PackageManager.GET_META_DATA);
			value = ai.metaData.getString(key);
			Log.i("XFSystemInfo", "value = " + value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	// 从manifest中获取meta-data
	private int seekMetaDataInt(String key) {
		int value = -1;
		try { 
			ApplicationInfo ai = mctx.getPackageManager().getApplicationInfo(mctx.getPackageName(), PackageManager.GET_META_DATA);
			value = ai.metaData.getInt(key);
			Log.i("XFSystemInfo", "value = " + value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Example: 4 returns the cached network type, such as "wifi" or "4G", and 5 returns "".
	 */
	public static String getSystemInfo(int infoType) {
		String ret = "";
		switch (infoType) {
		case INFO_TYPE_DEVICEID:
			ret = getDeviceId();
			break;
		case INFO_TYPE_IP:
			ret = getIp();
			break;
		case INFO_TYPE_SDPATH:
			ret = getSdCardPath();
			break;
		case INFO_TYPE_NETINFO:
			ret = getNetInfo();
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * Plain reads of the cached statics; no system call happens here.
	 */
	public static String getDeviceId() {
		return mDeviceId;
	}

	public static String getIp() {
		return mIp;
	}

	public static String getSdCardPath() {
		return mSdCardPath;
	}

	public static String getNetInfo() {
		return mNetInfo;
	}
}
