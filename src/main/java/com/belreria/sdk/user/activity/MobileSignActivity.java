/*
 * Phone-number registration. The user requests an SMS code, the phone, code and password are
 * validated, and ttmobile_Create creates the account. A login with the same phone and password
 * follows. One listener, ocl, dispatches by view; callback handles code-request and registration
 * results, and loginCallback handles the login that follows. After login, the user type, phone and
 * MD5 of the password go into TeamTopuserInfo preferences, the result goes to TTUserPlatform's
 * LoginbackHandler, and this screen and both login screens are finished. TimeCount locks the SMS
 * button for 80 seconds after a code is sent.
 */
package com.belreria.sdk.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belreria.sdk.user.R;
import com.belreria.sdk.user.def.Def;
import com.belreria.sdk.user.loading.ZProgressHUD;
import com.belreria.sdk.user.until.TTUserCenterSdkMethod;
import com.belreria.sdk.user.until.TTUserPlatform;
import com.belreria.sdk.user.until.ToastUtil;
import com.belreria.sdk.user.until.ttRegular;
import com.belreria.sdk.user.until.ttUserInfo;
import com.belreria.sdk.user.until.ttUsercallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号注册：短信验证码、密码，注册后登录
 */
public class MobileSignActivity extends Activity {
	private EditText phone_edit;
	private EditText code_edit;
	private EditText psw_edit;
	private Button btnsms;
	private Button phone_sign_bt;
	private TextView commonsign;
	private LinearLayout bt_return;
	/**
	 * Created in onCreate, started only on GET_CODE_SUCCESS, and cancelled in onDestroy.
	 */
	private TimeCount time;
	private SharedPreferences sp;
	/**
	 * Null until the first registration submit; that is why the SERVICER_CRASH branch checks it,
	 * since a code request can fail before any dialog was shown.
	 */
	public ZProgressHUD progressHUD;
	public TTUserCenterSdkMethod ttusercenter = TTUserCenterSdkMethod.getInstance();

	View.OnClickListener ocl = new View.OnClickListener() {
		public void onClick(View v) {
			// Both fields are read on every click, even for views that do not use them.
			String phone = phone_edit.getText().toString();
			String pwd = psw_edit.getText().toString();
			if (v == btnsms) {
				// A code is requested only when ttusercenter.phone accepts the number.
				if (!ttusercenter.phone(phone)) {
					ToastUtil.toast(getApplicationContext(), "请输入正确的手机号");
				} else {
					ttUserInfo userinfo = new ttUserInfo();
					userinfo.setPhone(phone);
					userinfo.setCodetype("1");// 注册为1
					ttusercenter.get_code(userinfo, callback);
				}
			}
			if (v == phone_sign_bt) {
				// Checks run in order: empty fields, then length through ttRegular, then format
				// through pwd_format. Only the first failure produces a toast.
				if (phone.equals("") || code_edit.getText().toString().equals("") || pwd.equals("")) {
					ToastUtil.toast(getApplicationContext(), "请输入手机号、验证码和密码");
				} else if (!ttRegular.getInstance().pwd(pwd)) {// 判断密码长度
					ToastUtil.toast(getApplicationContext(), "密码长度需为6-20");
				} else if (!ttusercenter.pwd_format(pwd)) {// 判断密码格式
					ToastUtil.toast(getApplicationContext(), "密码格式错误");
				} else {
					// getInstance reuses the dialog while the context is this activity; callback
					// dismisses it in the registration and crash branches.
					progressHUD = ZProgressHUD.getInstance(MobileSignActivity.this);
					progressHUD.setMessage("Loading...");
					progressHUD.setSpinnerType(0);
					progressHUD.show();
					ttUserInfo userinfo = new ttUserInfo();
					userinfo.setPhone(phone);
					userinfo.setCode(code_edit.getText().toString());
					userinfo.setPassword(pwd);
					ttusercenter.ttmobile_Create(userinfo, callback);
				}
			}
			if (v == commonsign) {
				Intent intent = new Intent();
				intent.setClass(MobileSignActivity.this, CommonSignActivity.class);
				// REORDER_TO_FRONT brings an existing CommonSignActivity forward instead of
				// stacking a new one; this screen then finishes.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				finish();
			}
			if (v == bt_return) {
				finish();
			}
		}
	};

	ttUsercallback callback = new ttUsercallback() {
		@Override
		public void callback(int data, String object) {
			// message stays "" when the reply is not JSON or lacks "m", and the switch still runs
			// with it.
			String message = "";
			try {
				message = new JSONObject(object).getString("m");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			switch (data) {
			case Def.CREATE_PHONE_SUCCESS:// 注册成功后调用登录接口
				progressHUD.dismiss();
				ToastUtil.toast(getApplicationContext(), message);
				// The login uses the phone number as the username and the plain password, both
				// read again from the fields at callback time.
				ttUserInfo userinfo = new ttUserInfo();
				userinfo.setUsername(phone_edit.getText().toString());
				userinfo.setPassword(psw_edit.getText().toString());
				ttusercenter.ttLogin(MobileSignActivity.this, userinfo, loginCallback);
				break;
			case Def.CREATE_PHONE_FAILED:// 注册失败
				progressHUD.dismiss();
				ToastUtil.toast(getApplicationContext(), message);
				break;
			case Def.GET_CODE_SUCCESS:// 验证码已发送
				// btnsms stays clickable until the timer's first onTick disables it.
				time.start();
				break;
			case Def.GET_CODE_FAILED:// 验证码发送失败
				ToastUtil.toast(getApplicationContext(), message);
				break;
			case Def.SERVICER_CRASH:// 服务器连接异常
				if (progressHUD != null) {
					progressHUD.dismiss();
				}
				ToastUtil.toast(getApplicationContext(), "服务器连接异常");
				break;
			default:
				break;
			}
		}
	};

	ttUsercallback loginCallback = new ttUsercallback() {
		@Override
		public void callback(int data, String object) {
			// 1001 登录成功报为1090，由LoginbackHandler转为7001
			Message msg = new Message();
			// Every result, success or failure, gets the same offset of 89, is forwarded, and
			// closes all three screens; there is no switch on the code here.
			msg.what = data + 89;
			msg.obj = object;
			try {
				// utype sits in a JSON string inside field "d", so the reply is parsed twice. If
				// parsing fails, nothing is saved, but the message is still sent.
				int utype = new JSONObject(new JSONObject(object).getString("d")).getInt("utype");
				sp.edit().putString("UTYPE", String.valueOf(utype))
						.putString("USER_NAME", phone_edit.getText().toString())
						.putString("PASSWORD", ttusercenter.MD5(psw_edit.getText().toString())).apply();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			TTUserPlatform.getInstance().LoginbackHandler.sendMessage(msg);
			finish();
			// getInstance returns the last created screen, or a fresh object when none has been
			// created, so these calls never receive null.
			TTuserLoginActivity.getInstance().finish();
			TTuserLoginTypeActivity.getInstance().finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.teamtop_phone_sign_activity);
		phone_edit = (EditText) findViewById(R.id.phone_sign_edit);
		code_edit = (EditText) findViewById(R.id.edcode);
		psw_edit = (EditText) findViewById(R.id.password_sign_edit);
		btnsms = (Button) findViewById(R.id.btnsms);
		btnsms.setOnClickListener(ocl);
		phone_sign_bt = (Button) findViewById(R.id.phone_sign_bt);
		phone_sign_bt.setOnClickListener(ocl);
		commonsign = (TextView) findViewById(R.id.commonsign);
		commonsign.setOnClickListener(ocl);
		bt_return = (LinearLayout) findViewById(R.id.buttonreturn);
		bt_return.setOnClickListener(ocl);
		// The timer runs 80000 ms in 1000 ms ticks. With integer division, 45500 ms left shows as
		// 45.
		time = new TimeCount(80000, 1000);
		// This is the same preferences file that TTuserLoginActivity and TouristAlertDialog read.
		sp = getSharedPreferences("TeamTopuserInfo", MODE_PRIVATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling keeps ticks from touching btnsms after the screen is gone.
		time.cancel();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btnsms.setText("重新获取");
			btnsms.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btnsms.setClickable(false);
			btnsms.setText(millisUntilFinished / 1000 + "秒后重获");
		}
	}
}
