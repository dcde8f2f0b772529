/*
 * A lazily created singleton that drives login. TTUserlogin stores the callback and context and
 * opens one of three login screens; results come back later as Messages on LoginbackHandler. That
 * handler copies the reply's "d" fields into Def and the UTYPE preference, shows the float button,
 * forwards the what code to the login callback and may open the real-name dialog.
 * TTtouristBeRegular pairs with RegularcallbackHandler in the same way to upgrade a tourist
 * account. Callbacks and context are plain fields, so each new call replaces the previous
 * caller's.
 */
package com.belreria.sdk.user.until;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.belreria.sdk.user.activity.TTtouristChangeActivity;
import com.belreria.sdk.user.activity.TTuserLoginActivity;
import com.belreria.sdk.user.activity.TTuserLoginTypeActivity;
import com.belreria.sdk.user.callback.TTBeRegularCallback;
import com.belreria.sdk.user.callback.ttLoginCallback;
import com.belreria.sdk.user.def.Def;
import com.belreria.sdk.user.dialog.AutoLoginDialog;
import com.belreria.sdk.user.dialog.CheckRealNameDialog;
import com.belreria.sdk.user.dialog.LoginWelcomePopupWin;

import org.json.JSONException;
import org.json.JSONObject;

public class TTUserPlatform { 
	private String responseMsg="" ;
	private SharedPreferences.Editor editor;
	private SharedPreferences sp;
	private PopupWindow mPopup;
	private boolean isautologin=false;
	private ttLoginCallback logincallback = null;
	private TTBeRegularCallback regularcallback = null;
	private AutoLoginDialog autologindialog;
	private int utype ;
	private Context context;
	boolean auto = false;
	/**
	 * Set from each login reply. A value of 0, together with Def.certifiState "1", makes
	 * showCheckRealNameDialog open the dialog.
	 */
	private int certification = 0;//用于实名认证
	private static TTUserPlatform instance = null;
	

	/**
	 * The two Handler fields are built with the instance, so they use the Looper of the thread
	 * that makes the first call.
	 */
	public static TTUserPlatform getInstance() {
		if (instance == null)
			instance = new TTUserPlatform();
		return instance;
	}


	public void TTUserlogin(Activity context,ttLoginCallback call, boolean autologin){
	    this.logincallback = call;
		this.context=context;
		//获取配置文件
		sp = context.getSharedPreferences("TeamTopuserInfo",Context.MODE_PRIVATE);
		//自动登陆
		if(sp.getString("USER_NAME", null)!=null && sp.getString("PASSWORD", null)!=null && autologin == true){
			//登陆对话框
			autologindialog = new AutoLoginDialog(context);
			autologindialog.builder().show();
		}else if(sp.getString("USER_NAME", null)!=null && sp.getString("PASSWORD", null)!=null && autologin == false){
			//切换账号 不自动登录
			Intent intent = new Intent();
			intent.setClass(context, TTuserLoginActivity.class); 
			// Brings an existing instance of the activity to the front instead of stacking a new
			// one.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(intent);
		}else{
			//注册登陆
			Intent intent = new Intent();
			intent.setClass(context, TTuserLoginTypeActivity.class); 
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(intent);
		}
	}
	
	
	/** * 登录HttpCallBack回调Handle */
	public Handler LoginbackHandler = new Handler() {    
	// Each message first tries to parse msg.obj as JSON. For a reply without "d", such as a
	// cancel, the exception is only printed and the switch still runs.
	@Override    public void handleMessage(Message msg) {   
		autologindialog = null;

		/** 获取返回值信息  */
		try {
			// sp is set only by TTUserlogin or TTtouristBeRegular. Before either runs, no UTYPE
			// preference is written.
			if(sp!=null){
				editor = sp.edit();
			}
			//获取提示编码
			JSONObject jo = new JSONObject(msg.obj.toString());
			String d = jo.getString("d");
			//登陆成功，存储用户的id等基本信息
			JSONObject j = new JSONObject(d);
			Def.USER_ID = j.getString("uid");
			Def.USER_NAME = j.getString("uname");
			certification = j.getInt("certification");
			utype = j.getInt("utype");
			Def.USER_TYPE = utype;
			if(editor != null){
				editor.putString("UTYPE", String.valueOf(utype));//utype 1正式，2游客
				editor.commit();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Runs before the switch, so the float button appears for every code, including failure
		// and cancel.
		TTUserCenterSdkMethod.getInstance().ttUser_FloatButton();
		switch (msg.what) {
		case Def.LOGIN_SUCCESS:
			//登录成功
			logincallback.callback(Def.LOGIN_SUCCESS, msg.obj.toString());
			// Only a normal login shows the welcome popup. The tourist and registration cases go
			// straight to the real-name check.
			new LoginWelcomePopupWin(context).show(); 
			
			showCheckRealNameDialog();
			
			break;
		case Def.LOGIN_FAILED:
			//登录失败
			logincallback.callback(Def.LOGIN_FAILED, msg.obj.toString());
			break;
		case Def.LOGIN_CANCEL:
			//用户取消登录
			logincallback.callback(Def.LOGIN_CANCEL, "取消登录");
			break;
		case 1089:
			//使用游客身份登录
			logincallback.callback(Def.CREATE_SUCCESS, msg.obj.toString());
			showCheckRealNameDialog();
			break;
		case 1090:
			//第一次使用游客身份登录
			logincallback.callback(Def.CREATE_PHONE_SUCCESS, msg.obj.toString());
			
			showCheckRealNameDialog();
			
			break;
		case Def.GUEST_CREATE_SUCCESS:
			//注册成功
			logincallback.callback(Def.GUEST_CREATE_SUCCESS, msg.obj.toString());
			showCheckRealNameDialog();
			break;
		case 8001:
			// The login screen is closed before the caller is told.
			TTuserLoginActivity.getInstance().finish();
			//连续登录
			logincallback.callback(8001, msg.obj.toString());
			break;
		case Def.SERVICER_CRASH:
			//服务器连接异常
			logincallback.callback(Def.SERVICER_CRASH, "服务器连接异常");
			break;
		default:
			break;
		}
	}
	};
	
	
	public void TTtouristBeRegular(Activity context,TTBeRegularCallback call){
		this.regularcallback = call;
		this.context=context;
		//获取配置文件
		sp = context.getSharedPreferences("TeamTopuserInfo",Context.MODE_PRIVATE);
		// Def.USER_TYPE comes from the last login reply's utype. Only 0, 1 and 2 react here; any
		// other value does nothing.
		if(Def.USER_TYPE == 0)
			Toast.makeText(context, "请先登录！", 2000).show();
		else if(Def.USER_TYPE == 2){
			Intent intent = new Intent();
			intent.setClass(context, TTtouristChangeActivity.class); 
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(intent);
		}else if(Def.USER_TYPE == 1)
			Toast.makeText(context, "您已经是正式账号！", 2000).show();
		
	}
	
	public Handler RegularcallbackHandler = new Handler() {    
		@Override    public void handleMessage(Message msg) {   
		switch (msg.what) {
			// Any other what code is ignored.
			case Def.GUEST_BE_REGULAR_SUCCESS:
				regularcallback.callback(Def.GUEST_BE_REGULAR_SUCCESS, msg.obj.toString());
				break;
			case Def.GUEST_BE_REGULAR_FAILED:
				regularcallback.callback(Def.GUEST_BE_REGULAR_FAILED, msg.obj.toString());
				break;
		}
	}
	};
	
	private boolean islogin;
	public Boolean isLogin(){
		// TTLogout assigns the literal "", which satisfies both tests and so reports logged out.
		if(Def.USER_ID == "" && Def.USER_ID.equals("")){
			islogin = false;
		}else{
			islogin = true;
		}
		return islogin;
		
	}
	
	public void TTLogout(){
		// Only USER_ID and USER_NAME are cleared. Def.USER_TYPE and the saved preferences keep
		// their values.
		TTUserCenterSdkMethod.getInstance().sdkonPause();
		Def.USER_ID = "";
		Def.USER_NAME = "";
	}
	
	private CheckRealNameDialog dl;
	
	private void showCheckRealNameDialog(){
		Log.e("listy", "certification ==== " + certification);
		// Def.certifiState is filled by RepManager from the server. For example, certification 1,
		// or a state other than "1", never shows the dialog.
		if(certification == 0 && (Def.certifiState == "1" || Def.certifiState.equals("1"))){
			dl = new CheckRealNameDialog(context);
			dl.show();
		}
	}
	
}
