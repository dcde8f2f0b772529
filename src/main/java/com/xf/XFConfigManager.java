/*
 * Process-wide holder for startup configuration. loadConfig parses the asset xfConfig.ini once and
 * copies out the channel id, package type, login type, sync interval and the SDK and tracking
 * plugin names. It also opens xfConfig.txt through XFDataReader for the frame getter and setter.
 * Getters only return the cached values, so loadConfig must run first. XFGame.Init does this at
 * startup.
 */
package com.xf;

import android.content.Context;

import com.xf.common.io.XFDataReader;
import com.xf.common.io.XFIniReader;
import com.xf.common.io.XFKeyValueReader;

import java.io.IOException;
import java.util.HashMap;

public class XFConfigManager {
	// singleton instance
	private static XFConfigManager sXFConfigManager = null;
	/**
	 * Lazily creates the instance; synchronized so concurrent first calls share one object.
	 */
	public static synchronized XFConfigManager getInstance() {
		if (sXFConfigManager == null) {
			sXFConfigManager = new XFConfigManager();
		}
		return sXFConfigManager;
	}	
	/**
	 * Clears the instance without synchronization; the next getInstance builds a fresh one with
	 * empty config, so loadConfig must run again.
	 */
	public static void destroy() {
		sXFConfigManager = null;
	}
	
	// config
	private XFIniReader mIniReader;
	private XFDataReader mDataReader;
	/**
	 * Keyed by XF_SDK and XF_TRACKING; values are the entries of the Plugin section.
	 */
	private HashMap<String, String> mapPlugins = new HashMap<String, String>();
	/**
	 * These start as "" but can become null after loading: XFIniReader.getValue returns null when
	 * the section exists but lacks the key.
	 */
	private String	mXFChannelID 	= "";
	private String	mXFPackageType	= "";
	private String	mXFLoginType	= "";
	private String	mInterval		= "";
	private Context mCtx;
	
	// config name
	private final String INI_CONFIG_NAME 	= "xfConfig.ini";
	private final String TXT_CONFIG_NAME 	= "xfConfig.txt";
	private final String DATA_TYPE_PLUGIN 	= "Plugin";
	private final String DATA_TYPE_CHANNEL 	= "Channel";
	private final String DATA_TYPE_PACKAGE 	= "Package";
	private final String DATA_TYPE_LOGIN 	= "Login";
	private final String DATA_TYPE_INTERVAL = "Interval";
	
	// login type
	private final String LOGIN_TYPE 		= "XF_LOGIN_TYPE";
		
	// plugin type
	private final String PLUGIN_TYPE_SDK 	= "XF_SDK";
	private final String PLUGIN_TYPE_TRACKING = "XF_TRACKING";
	
	// channel id
	private final String CHANNEL_ID 		= "XF_CHANNEL_ID";
	
	// package type
	private final String PACKAGE_TYPE 		= "XF_PACKAGE_TYPE";
	
	// interval
	private final String INTERVAL_VALUE 		= "XF_INTERVAL";
	
	/**
	 * 构造函数
	 */
	private XFConfigManager() {		
	}
	
	/**
	 * 读取配置
	 */
	public void loadConfig(Context ctx) {
		mCtx = ctx;
		try {
			// Readers are kept across calls, so a second loadConfig re-reads values from the
			// already-parsed ini rather than reopening the file.
			if(mIniReader == null){
				mIniReader  = new XFIniReader(ctx, INI_CONFIG_NAME);
			}
			if(mDataReader == null){
				mDataReader = new XFDataReader(ctx, TXT_CONFIG_NAME);
			}
			//login type
			mXFLoginType = mIniReader.getValue(DATA_TYPE_LOGIN, LOGIN_TYPE);		
			//plugin type
			mapPlugins.put(PLUGIN_TYPE_SDK, mIniReader.getValue(DATA_TYPE_PLUGIN, PLUGIN_TYPE_SDK));
			mapPlugins.put(PLUGIN_TYPE_TRACKING, mIniReader.getValue(DATA_TYPE_PLUGIN, PLUGIN_TYPE_TRACKING));
			//chanel id
			mXFChannelID = mIniReader.getValue(DATA_TYPE_CHANNEL, CHANNEL_ID);
			//pack type
			mXFPackageType = mIniReader.getValue(DATA_TYPE_PACKAGE, PACKAGE_TYPE);
			//interval 
			mInterval	= mIniReader.getValue(DATA_TYPE_INTERVAL, INTERVAL_VALUE);
		} catch (IOException e) {
			// Only reader construction throws here; on failure the fields keep their previous
			// values.
			e.printStackTrace();
		}
	}
		
	/**
	 * Opens and parses the asset at path on every call, with no caching. It returns "" when the
	 * file can't be opened or the key is absent. It uses the Context saved by loadConfig.
	 */
	public String getKeyValueConfig(String path, String strKey){
		XFKeyValueReader reader  = null;
		try {
			reader  = new XFKeyValueReader(mCtx, path);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		String strValue = reader.getValue(strKey);
		if( strValue == null){
			strValue = "";
		}

		return strValue;
	}
	
	/**
	 * 获取渠道插件接口实例化的插件名字
	 */
	public HashMap<String, String> getPlugins() {
		return mapPlugins;
	}
	
	/**
	 * 获取渠道标识
	 */
	public String getChannelID(){
		return mXFChannelID;
	}
	
	/**
	 * 获取打包配置方式
	 */
	public String getPackageType(){
		return mXFPackageType;
	}
	
	/**
	 * 获取登陆SDK类型
	 */
	public String getLoginType(){
		return mXFLoginType;
	}
	/**
	 *获取同步时间间隔
	 */
	public String getInterval(){
		// Fills in the default of "60" and stores it, so later calls return "60" without
		// rechecking.
		if(mInterval == null || mInterval.equals(""))
		{
			mInterval = "60";
		}
		return mInterval;
	}
	
	/**
	 * Both frame methods use the XFDataReader created in loadConfig.
	 */
	public String getFrame(){
		return mDataReader.readFileData("null");
	}
	
	public void setFrame(String strElapsed){
		mDataReader.writeFileData(strElapsed);
	}
}
