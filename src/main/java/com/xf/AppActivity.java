/*
 * Main game activity: it keeps the screen on, builds the channel SDK and tracking plugin objects,
 * and runs shared startup through XFGame. It then initializes the YvLoginInit library with the
 * application and an app id string. After that, each Activity lifecycle callback shown is passed
 * on to the SDK delegate, always after the matching super call.
 */
package com.xf;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.m3737.m3737SdkImplement;
import com.m3737.m3737TrackImplement;
import com.xf.Plugins.sdk.XFSdkDelegate;
import com.xf.Plugins.tacking.XFTrackingDelegate;
import com.yunva.im.sdk.lib.YvLoginInit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {
	/**
	 * Assigned in onCreate, and every later lifecycle override calls through it.
	 */
	private XFSdkDelegate xfSdkDelegate;
	private XFTrackingDelegate xftrackingDelegate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		// 设置屏幕长亮
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	
		// 渠道插件初始化
		xfSdkDelegate = new m3737SdkImplement();
		xfSdkDelegate.onCreate(this);
		xftrackingDelegate = new m3737TrackImplement();
		xftrackingDelegate.onCreate(this);
		// Both delegates are built and given their onCreate before XFGame.Init, so it registers
		// these ready instances with XFLuaJavaThreadSafer instead of null fields.
		XFGame.Init(this, xfSdkDelegate, xftrackingDelegate);
		YvLoginInit.initApplicationOnCreate(getApplication(), "YOUR_YUNVA_APP_ID");
	}
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	@Override
	protected void onStart(){
		super.onStart();
		// The platform runs onCreate before onStart, so xfSdkDelegate is already set here and in
		// the callbacks below.
		xfSdkDelegate.onStart();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		xfSdkDelegate.onStop();
	}
	@Override
	protected void onResume(){
		super.onResume();
		xfSdkDelegate.onResume();
	}
	@Override
	protected void onRestart(){
		super.onRestart();
		xfSdkDelegate.onRestart();
	}
	@Override
    protected void onPause(){
    	super.onPause();
    	xfSdkDelegate.onPause();
    }
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	xfSdkDelegate.onDestroy();
    }
    @Override
    protected void onNewIntent(Intent intent){
    	super.onNewIntent(intent);
    	xfSdkDelegate.onNewIntent(intent);
    }
}
