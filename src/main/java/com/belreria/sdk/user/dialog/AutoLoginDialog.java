/*
 * Shows a modal auto-login dialog that greets the saved user and runs a three-second countdown.
 * When the countdown ends, it reads the stored username and password from the "TeamTopuserInfo"
 * preferences and passes them to ttLogin. Tapping the switch link cancels the countdown, opens the
 * login activity and closes the dialog. The login callback stores the returned user type. It then
 * either opens a tourist alert or forwards the result to the platform login handler, and dismisses
 * the dialog. builder() creates the dialog, so it must run before show() or setCancelable(). The
 * context must be an Activity.
 */
package com.belreria.sdk.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belreria.sdk.user.R;
import com.belreria.sdk.user.activity.TTuserLoginActivity;
import com.belreria.sdk.user.def.Def;
import com.belreria.sdk.user.until.TTUserCenterSdkMethod;
import com.belreria.sdk.user.until.TTUserPlatform;
import com.belreria.sdk.user.until.ToastUtil;
import com.belreria.sdk.user.until.ttUserInfo;
import com.belreria.sdk.user.until.ttUsercallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoLoginDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private Display display;
	private View view;
	private boolean isswich=true;
	private TextView loading,autologin_swich,uname;
	private TimeCount time;
	private SharedPreferences sp;
	/**
	 * Keeps its value across callbacks. If parsing fails, the check in the callback uses the
	 * previous value, or 0 at first.
	 */
	private int utype;
	private Editor editor;
	public AutoLoginDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * The countdown starts here rather than in show(), so auto-login fires three seconds after
	 * builder() whether or not the dialog is visible yet.
	 */
	public AutoLoginDialog builder() {
		// 获取Dialog布局
		view = LayoutInflater.from(context).inflate(
				R.layout.teamtop_autologin_view, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		// The total is 3000 ms with 1000 ms ticks. onTick is empty, so only onFinish matters.
		time=new TimeCount(3000, 1000);
		time.start();
		// 调整dialog背景大小
		if(isScreenChange()){
			lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
					(int) (display.getWidth() * 0.55), LayoutParams.WRAP_CONTENT));
		}else{
			lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
					(int) (display.getWidth() * 0.75), LayoutParams.WRAP_CONTENT));		
		}
		sp=context.getSharedPreferences("TeamTopuserInfo",Context.MODE_PRIVATE);
		uname=(TextView) view.findViewById(R.id.autologin_uname);
		loading=(TextView) view.findViewById(R.id.loading);
		autologin_swich=(TextView) view.findViewById(R.id.autologin_swich);
		// If no name is saved, getString returns null and the string concatenation shows the text
		// "null".
		uname.setText("您好,"+sp.getString("USER_NAME", null));
		autologin_swich.setOnClickListener(ocl);
		TTUserCenterSdkMethod.getInstance().sdkonPause();
		return this;
	}
	/**
	 * Returns true only for landscape. Portrait and any other orientation value give false.
	 */
	public boolean isScreenChange() {
		android.content.res.Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
		int ori = mConfiguration.orientation; //获取屏幕方向
		if (ori == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
			//横屏
			return true;
		} else if (ori == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
			//竖屏
			return false;
		}
		return false;
	}
	/**
	 * dialog is null until builder() runs, so calling this first throws a NullPointerException.
	 */
	public AutoLoginDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public void show() {
		// The cast throws ClassCastException if the context is not an Activity. The isFinishing
		// check avoids showing a window for a closing activity.
		if(context != null && !((Activity)context).isFinishing()){
			dialog.show();
		}
	}

	OnClickListener ocl=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v==autologin_swich){
				Intent intent=new Intent();
				intent.setClass(context, TTuserLoginActivity.class);
				context.startActivity(intent);
				// Cancelling the timer stops onFinish from starting a login after the user has
				// chosen to switch accounts.
				time.cancel();
				if(context != null && !((Activity)context).isFinishing()){
					dialog.dismiss();
				}
			}
		}
	};
	class TimeCount extends CountDownTimer {  
		public TimeCount(long millisInFuture, long countDownInterval) {  
	    super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
	    }  
		@Override  
		public void onFinish() {//计时完毕时触发  
			// Missing preference values become null username and password.
			ttUserInfo userinfo=new ttUserInfo();
			userinfo.setUsername(sp.getString("USER_NAME", null));
			userinfo.setPassword(sp.getString("PASSWORD", null));
			TTUserCenterSdkMethod.getInstance().ttLogin(context,userinfo,callback);
		}  
		@Override  
		public void onTick(long millisUntilFinished) {
		}  
	}
	ttUsercallback callback = new ttUsercallback(){

		@Override
		public void callback(int type, String data) {
			// The message carries the result type and raw data, so it can go unchanged to either
			// the tourist dialog or the platform handler.
			Message message = new Message();
	        message.what = type;
	        message.obj = data;
	        editor=sp.edit();
			// A server error only shows a toast. Parsing, routing and dismissal still run after
			// it.
			switch (type) {
			case Def.SERVICER_CRASH:
				ToastUtil.toast(context, "服务器连接异常");
				break;
			}
			try {
				// The text of the "d" field is parsed again as JSON. For example,
				// {"d":"{\"utype\":2}"} gives utype 2, which is stored as the string "2" under
				// UTYPE.
				JSONObject jo=new JSONObject(data);
				JSONObject jo1=new JSONObject(jo.getString("d"));
				utype=jo1.getInt("utype");
				editor.putString("UTYPE", utype+"");
				editor.commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The tourist alert is shown only when ISCHECK is saved as true and the user type is
			// 2. Every other result goes to LoginbackHandler.
			if(sp.getBoolean("ISCHECK", false)&&utype==2){
				new TouristAlertDialog(context, true, message).builder().show();
			}else{
				TTUserPlatform.getInstance().LoginbackHandler.sendMessage(message);
			} 
			if(context != null && !((Activity)context).isFinishing()){
				dialog.dismiss();
			}
		}
		
	};
}
