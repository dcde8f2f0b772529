/*
 * Shows a welcome dialog pinned to the top of the screen with the saved user name, and closes it
 * after two seconds. builder() inflates the view, sets its size by orientation and starts the
 * countdown. show() must come after builder(). The context must be an Activity.
 */
package com.belreria.sdk.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belreria.sdk.user.R;

public class LoginWelcomeDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private Display display;
	private boolean isswich;
	private TextView uname;
	private View view;
	private SharedPreferences sp;
	private TimeCount time;
	public LoginWelcomeDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public LoginWelcomeDialog builder() {
		// 获取Dialog布局
		view = LayoutInflater.from(context).inflate(
				R.layout.teamtop_login_welcome, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_welcome_bg);
		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.Welcome_dialog);
		dialog.setContentView(view);
		// This assigns the dialogWindow field, which is declared further down in the class.
		dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.TOP);
		// The two-second countdown starts in builder(), so it runs from that call rather than from
		// show().
		time=new TimeCount(2000, 1000);
		time.start();
		// 调整dialog背景大小
		if(isScreenChange()){
			lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
					(int) (display.getWidth() * 0.55), (int) (display.getWidth() * 0.06)));
		}else{
			lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
					(int) (display.getWidth() * 0.85), (int) (display.getWidth() * 0.10)));		
		}
		isswich=false;
		sp=context.getSharedPreferences("TeamTopuserInfo",Context.MODE_PRIVATE);
		uname=(TextView) view.findViewById(R.id.welcome_user);
		uname.setText("欢迎您，"+sp.getString("USER_NAME", null));
		return this;
	}

	Window dialogWindow;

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
		// Orientations other than landscape and portrait also count as portrait.
		return false;
	}
	public LoginWelcomeDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public void show() {
		if(context != null && !((Activity)context).isFinishing()){
			dialog.show();
		}
	}
	class TimeCount extends CountDownTimer {  
	    public TimeCount(long millisInFuture, long countDownInterval) {  
	    super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
	    }  
	@Override  
	    public void onFinish() {//计时完毕时触发  
			// If the activity is already finishing, the dialog is not dismissed here.
			if(context != null && !((Activity)context).isFinishing()){
				dialog.dismiss();
			}
	    }  
	    @Override  
	    public void onTick(long millisUntilFinished) {
	    }  
	}
}
