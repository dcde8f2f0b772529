/*
 * Account and password login screen. The last saved name from TeamTopuserInfo is prefilled. A
 * submit shows the progress dialog and calls ttLogin. callback then closes the dialog; on success
 * it saves the name and MD5 of the password to preferences and to DBManager. Success, failure and
 * crash codes all go to TTUserPlatform's LoginbackHandler. The return view sends LOGIN_CANCEL
 * through the same handler instead. The static instance lets MobileSignActivity finish this screen
 * from outside.
 */
package com.belreria.sdk.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belreria.sdk.user.R;
import com.belreria.sdk.user.database.DBManager;
import com.belreria.sdk.user.def.Def;
import com.belreria.sdk.user.loading.ZProgressHUD;
import com.belreria.sdk.user.until.TTUserCenterSdkMethod;
import com.belreria.sdk.user.until.TTUserPlatform;
import com.belreria.sdk.user.until.ToastUtil;
import com.belreria.sdk.user.until.ttUserInfo;
import com.belreria.sdk.user.until.ttUsercallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号密码登录
 */
public class TTuserLoginActivity extends Activity {
	/**
	 * Set in onCreate; getInstance keeps returning it even after this screen has finished.
	 */
	private static TTuserLoginActivity instance = null;
	private EditText user_edit;
	private EditText psw_edit;
	private Button login_button;
	private TextView forgetpsw;
	private TextView image_return;
	private SharedPreferences sp;
	public ZProgressHUD progressHUD;
	public TTUserCenterSdkMethod ttusercenter = TTUserCenterSdkMethod.getInstance();

	/**
	 * 界面未打开时返回一个空实例，供注册、登录成功后调用finish
	 */
	public static TTuserLoginActivity getInstance() {
		if (instance == null)
			instance = new TTuserLoginActivity();
		return instance;
	}

	View.OnClickListener ocl = new View.OnClickListener() {
		public void onClick(View v) {
			if (v == login_button) {
				// Fields are compared with "" untrimmed, so text made only of spaces is sent.
				if (user_edit.getText().toString().equals("") || psw_edit.getText().toString().equals("")) {
					ToastUtil.toast(getApplicationContext(), "请输入账号和密码");
				} else {
					progressHUD = ZProgressHUD.getInstance(TTuserLoginActivity.this);
					progressHUD.setMessage("Loading...");
					progressHUD.setSpinnerType(0);
					progressHUD.show();
					ttUserInfo userinfo = new ttUserInfo();
					userinfo.setUsername(user_edit.getText().toString());
					userinfo.setPassword(psw_edit.getText().toString());
					ttusercenter.ttLogin(TTuserLoginActivity.this, userinfo, callback);
				}
			}
			if (v == forgetpsw) {
				Intent intent = new Intent();
				intent.setClass(TTuserLoginActivity.this, ForgetpasswordActivity.class);
				startActivity(intent);
			}
			if (v == image_return) {
				// 用户取消登录
				Message msg = new Message();
				msg.what = Def.LOGIN_CANCEL;
				msg.obj = "取消登录";
				TTUserPlatform.getInstance().LoginbackHandler.sendMessage(msg);
				finish();
			}
		}
	};

	ttUsercallback callback = new ttUsercallback() {
		@Override
		public void callback(int data, String object) {
			// No null check is needed, because callback is only passed to ttLogin right after
			// progressHUD is created above.
			progressHUD.dismiss();
			Message msg = new Message();
			msg.what = data;
			msg.obj = object;
			switch (data) {
			case Def.LOGIN_SUCCESS:// 登录成功，保存账号
				// The password is stored only as MD5, in both preferences and the database; commit
				// writes synchronously.
				sp.edit().putString("USER_NAME", user_edit.getText().toString())
						.putString("PASSWORD", ttusercenter.MD5(psw_edit.getText().toString())).commit();
				// DBManager.add replaces any existing row with the same name, so logging in again
				// does not add a duplicate.
				DBManager.getInstance(TTuserLoginActivity.this).add(user_edit.getText().toString(),
						ttusercenter.MD5(psw_edit.getText().toString()));
				TTUserPlatform.getInstance().LoginbackHandler.sendMessage(msg);
				finish();
				// The login type screen is closed too, so the flow returns to the game view.
				TTuserLoginTypeActivity.getInstance().finish();
				break;
			case Def.LOGIN_FAILED:// 登录失败
				// A failure shows the server's "m" field and still forwards the code; the screen
				// stays open for another try.
				try {
					ToastUtil.toast(getApplicationContext(), new JSONObject(object).getString("m"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				TTUserPlatform.getInstance().LoginbackHandler.sendMessage(msg);
				break;
			case Def.SERVICER_CRASH:// 服务器连接异常
				ToastUtil.toast(getApplicationContext(), "服务器连接异常");
				TTUserPlatform.getInstance().LoginbackHandler.sendMessage(msg);
				break;
			// Other codes neither show a toast nor reach the handler.
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		instance = this;
		setContentView(R.layout.teamtop_login_view);
		sp = getSharedPreferences("TeamTopuserInfo", MODE_PRIVATE);
		user_edit = (EditText) findViewById(R.id.username_edit);
		// The field is empty when no name has been saved.
		user_edit.setText(sp.getString("USER_NAME", ""));
		psw_edit = (EditText) findViewById(R.id.password_edit);
		login_button = (Button) findViewById(R.id.login_button);
		login_button.setOnClickListener(ocl);
		forgetpsw = (TextView) findViewById(R.id.forgetpsw);
		forgetpsw.setOnClickListener(ocl);
		image_return = (TextView) findViewById(R.id.image_return);
		image_return.setOnClickListener(ocl);
	}
}
