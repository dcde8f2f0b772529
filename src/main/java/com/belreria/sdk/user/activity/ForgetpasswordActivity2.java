/*
 * Second step of a password reset: the user asks for an SMS code, then sends that code with a new
 * password. Both requests use the phone number in Def.userPhone_num and the "username" intent
 * extra, and both report to `callback`. When the reset succeeds, the "name" extra and the MD5 of
 * the new password are written to the "TeamTopuserInfo" preferences and to the local database, and
 * then the screen closes. After a code is sent, an 80-second countdown locks the SMS button.
 */
package com.belreria.sdk.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belreria.sdk.user.R;
import com.belreria.sdk.user.database.DBManager;
import com.belreria.sdk.user.def.Def;
import com.belreria.sdk.user.loading.ZProgressHUD;
import com.belreria.sdk.user.until.TTUserCenterSdkMethod;
import com.belreria.sdk.user.until.ToastUtil;
import com.belreria.sdk.user.until.ttRegular;
import com.belreria.sdk.user.until.ttUserInfo;
import com.belreria.sdk.user.until.ttUsercallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetpasswordActivity2 extends Activity {
	private EditText fp_code;// 验证码
	private Button	fp_bt;//确定按钮
	private LinearLayout bt_return ;
	private TimeCount time;
	private Button fp_btnsms;
	private EditText password_fp_edit;//密码框
	private ImageView checking;//判断按钮
	private SharedPreferences.Editor editor;
	private DBManager dbmanager;
	private String uname;
	private SharedPreferences sp;
	private Context cxt;
	
	public TTUserCenterSdkMethod ttusercenter = TTUserCenterSdkMethod.getInstance();
	View.OnClickListener ocl = new View.OnClickListener() {
		public void onClick(View v) {
			if(v == bt_return){
				finish();
			}
			if(v ==fp_bt){
				// The code must be non-empty, then the new password must be non-empty, and only
				// then is the length rule checked.
				if((fp_code.getText().toString() == "")||(fp_code.getText().toString().equals(""))){//判断验证码是否为空
					ToastUtil.toast(getApplicationContext(),  "请输入验证码" );
				}else if  ((password_fp_edit.getText().toString() == "")||(password_fp_edit.getText().toString().equals(""))){//判断新密码是否为空
					ToastUtil.toast(getApplicationContext(),  "请输入新密码");
					
				}else{
					if (!ttRegular.getInstance().pwd(password_fp_edit.getText().toString())) {// 判断密码长度
						ToastUtil.toast(getApplicationContext(), "密码长度需为6-20");
					}else{
						Intent intent = getIntent();
						// The "name" extra is kept for the local preference and database updates,
						// while the server gets the "username" extra.
						uname = intent.getStringExtra("name");
						ttUserInfo userinfo = new ttUserInfo();
						userinfo.setUsername(intent.getStringExtra("username"));
						userinfo.setPhone(Def.userPhone_num);
						userinfo.setCode(fp_code.getText().toString());
						userinfo.setPassword(password_fp_edit.getText().toString());
						// The outcome comes back as PASSWORD_RETAKE_SUCCESS or
						// PASSWORD_RETAKE_FAILED.
						ttusercenter.ttRETRIEVE_PWD(userinfo, callback);
					
					}
				}
			}
			if (v == fp_btnsms) {
				Intent intent = getIntent();
				ttUserInfo userinfo = new ttUserInfo();
				userinfo.setPhone(Def.userPhone_num);
				userinfo.setUsername(intent.getStringExtra("username"));
				userinfo.setCodetype("2");//修改密码为2
				// When the code is sent, `callback` starts the countdown, so the button stays
				// clickable until the server confirms.
				ttusercenter.get_code(userinfo, callback);
			}
		}
	};
	
	
	/**
	 * Holds the "m" text of the latest response. It keeps the previous value if the response
	 * cannot be parsed.
	 */
	String	message ="";
	ttUsercallback callback = new ttUsercallback() {
		@Override
		public void callback(int data, String object) {
			Message msg = new Message();
			msg.obj = object;
			try {
				JSONObject jsonObject = new JSONObject(object);
				message = jsonObject.getString("m");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			switch (data) {
			case Def.PASSWORD_RETAKE_SUCCESS://通过手机接口修改密码成功
				ToastUtil.toast(getApplicationContext(),  "密码修改成功" );
				if(sp!=null)
				{
				// The editor is created only here, and the preferences are updated only when `sp`
				// was set in onCreate.
				editor = sp.edit();
				editor.putString("USER_NAME", uname);
				editor.putString("PASSWORD",ttusercenter.MD5(password_fp_edit.getText().toString()));
				editor.commit();
			}
				dbmanager = DBManager.getInstance(cxt);
				// The database row for `uname` gets the same MD5 hash as the preferences.
				dbmanager.updatePWD(ttusercenter.MD5(password_fp_edit.getText().toString()), uname);
				finish();
				break;
				
				case Def.PASSWORD_RETAKE_FAILED:// 通过手机接口修改密码返回失败信息
					ToastUtil.toast(getApplicationContext(), message);
					break;
					
				case Def.GET_CODE_SUCCESS://单发验证码接口返回成功
					time.start();
					break;
				case Def.GET_CODE_FAILED:// 单发验证码接口返回的错误信息
					ToastUtil.toast(getApplicationContext(), message);					
					break;
				case Def.SERVICER_CRASH:// 接口调用的错误信息
					ToastUtil.toast(getApplicationContext(), message);
					break;
				default:
					
					break;
				}
		}
	};
	
	public ZProgressHUD progressHUD;
	

	
//密码格式
	public boolean pwd_format(String value) {
		String regExp = "^[a-zA-Z0-9]+$";
		Pattern pattern = Pattern.compile(regExp);

		Matcher matcher = pattern.matcher(value);

		return matcher.find();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		cxt = this;
		setContentView(R.layout.teamtop_forget_psw_activity2);
		fp_code = (EditText) findViewById(R.id.fp_code);
		
		password_fp_edit = (EditText) findViewById(R.id.password_fp_edit);
		
		// Runs for 80000 ms in 1000 ms steps, so it ticks about 80 times before onFinish
		// re-enables the button.
		time = new TimeCount(80000, 1000);
		sp = getSharedPreferences("TeamTopuserInfo", MODE_PRIVATE);
		fp_btnsms = (Button) findViewById(R.id.fp_btnsms);
		fp_btnsms.setOnClickListener(ocl);
		bt_return = (LinearLayout) findViewById(R.id.buttonreturn);
		bt_return.setOnClickListener(ocl);
		fp_bt = (Button) findViewById(R.id.fp_bt);
		fp_bt.setOnClickListener(ocl);
		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick and onFinish from touching the button after the screen is
		// destroyed.
		time.cancel();
	}
	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			fp_btnsms.setText("重新获取");
			fp_btnsms.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

			fp_btnsms.setClickable(false);
			// Integer division drops the remainder. For example, 45500 ms left shows "45秒后重获".
			fp_btnsms.setText(millisUntilFinished / 1000 + "秒后重获");
		}

	}
	
	

	
}
