/*
 * Shows the saved user name in a PopupWindow at the top of the activity's window and hides it
 * after two seconds. The constructor inflates the view, fills in the name and starts the
 * countdown. show() and dismiss() share the isshow flag.
 */
package com.belreria.sdk.user.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belreria.sdk.user.R;

public class LoginWelcomePopupWin{

	Context context;
	private Display display;
	private boolean isshow=false;
	private TextView uname;
	private SharedPreferences sp;
	private TimeCount time;
	PopupWindow mPopWindow;
	
    /**
     * The countdown starts here, so the auto-dismiss fires two seconds after construction. If
     * show() comes after that, the popup is not auto-dismissed, because onFinish found isshow
     * false.
     */
    public LoginWelcomePopupWin(Context cxt){
    	context = cxt;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
    	View contentView = LayoutInflater.from(cxt).inflate(R.layout.teamtop_login_welcome, null);
    	sp=context.getSharedPreferences("TeamTopuserInfo",Context.MODE_PRIVATE);
		uname=(TextView) contentView.findViewById(R.id.welcome_user);
		uname.setText("欢迎您，"+sp.getString("USER_NAME", null));
		mPopWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mPopWindow.setContentView(contentView);
        time=new TimeCount(2000, 1000);
		time.start();
    }

	public void show() {
		if(context != null && !((Activity)context).isFinishing()){
			isshow=true;
			// The popup is placed on the decor view with top gravity, 85 px below the top edge.
			// The context must be an Activity, or the cast throws.
			mPopWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP, 0, 85);
		}
	}
	
	public void dismiss(){
		if(context != null && !((Activity)context).isFinishing()){
			// The isshow flag means a second call, or a timer firing after a manual dismiss, does
			// nothing.
			if(isshow&&mPopWindow!=null){
				isshow=false;
				mPopWindow.dismiss();
			}
		}
	}
	
	class TimeCount extends CountDownTimer {  
	    public TimeCount(long millisInFuture, long countDownInterval) {  
	    super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
	    }  
	@Override  
	    public void onFinish() {//计时完毕时触发  
			if(context != null && !((Activity)context).isFinishing()){
				dismiss();
			}
	    }  
	    @Override  
	    public void onTick(long millisUntilFinished) {
	    }  
	}
}
