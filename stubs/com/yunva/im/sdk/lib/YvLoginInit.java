// Stand-in for the voice SDK's start: it records the application and app id it was given.
package com.yunva.im.sdk.lib;

import android.app.Application;

public class YvLoginInit {
	public static Application application;
	public static String appId;

	public static void initApplicationOnCreate(Application app, String id) {
		application = app;
		appId = id;
	}
}
