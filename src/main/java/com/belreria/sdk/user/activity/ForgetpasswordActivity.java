/*
 * First step of password recovery. The user enters an account name and a phone number, and only
 * the account name is sent to ttCheckAccount. The result code in callback then decides between
 * moving on and showing a toast. On success, the typed phone number is kept in the static
 * Def.userPhone_num, ForgetpasswordActivity2 is opened with the account name, and this screen
 * finishes.
 */
package com.belreria.sdk.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belreria.sdk.user.R;
import com.belreria.sdk.user.def.Def;
import com.belreria.sdk.user.until.TTUserCenterSdkMethod;
import com.belreria.sdk.user.until.ToastUtil;
import com.belreria.sdk.user.until.ttUsercallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码第一步：账号与绑定的手机号
 */
public class ForgetpasswordActivity extends Activity {
	private EditText user_edit;
	private EditText phone_edit;
	private Button fp_next_bt;
	private LinearLayout bt_return;
	public TTUserCenterSdkMethod ttusercenter = TTUserCenterSdkMethod.getInstance();

	View.OnClickListener ocl = new View.OnClickListener() {
		public void onClick(View v) {
			// The two checks are separate ifs, but a click comes from one view, so at most one
			// branch runs.
			if (v == bt_return) {
				finish();
			}
			if (v == fp_next_bt) {
				// Empty fields are rejected locally and no request is made; text made only of
				// spaces passes this check.
				if (user_edit.getText().toString().equals("") || phone_edit.getText().toString().equals("")) {
					ToastUtil.toast(getApplicationContext(), "请输入账号和手机号");
				} else {
					ttusercenter.ttCheckAccount(user_edit.getText().toString(), callback);
				}
			}
		}
	};

	ttUsercallback callback = new ttUsercallback() {
		@Override
		public void callback(int data, String object) {
			switch (data) {
			case Def.have_Account:// 账号存在且绑定了手机
				// The phone number is stored as typed and is not compared here with the number
				// bound on the server.
				Def.userPhone_num = phone_edit.getText().toString();
				Intent intent = new Intent();
				intent.setClass(ForgetpasswordActivity.this, ForgetpasswordActivity2.class);
				// The same account name goes out under two extra keys, "username" and "name".
				intent.putExtra("username", user_edit.getText().toString());
				intent.putExtra("name", user_edit.getText().toString());
				startActivity(intent);
				finish();
				break;
			case Def.without_Account:// 账号不存在
			case Def.Account_not_by_PHONE:// 账号未绑定手机
				// The toast shows the server's "m" field; a reply that is not JSON or lacks "m" is
				// only logged, and no toast appears.
				try {
					ToastUtil.toast(getApplicationContext(), new JSONObject(object).getString("m"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case Def.SERVICER_CRASH:// 服务器连接异常
				ToastUtil.toast(getApplicationContext(), "服务器连接异常");
				break;
			// Any other code is ignored and the screen stays as it is.
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.teamtop_forget_psw_activity);
		user_edit = (EditText) findViewById(R.id.username_edit);
		phone_edit = (EditText) findViewById(R.id.phone_fp_edit);
		fp_next_bt = (Button) findViewById(R.id.fp_next_bt);
		fp_next_bt.setOnClickListener(ocl);
		bt_return = (LinearLayout) findViewById(R.id.buttonreturn);
		bt_return.setOnClickListener(ocl);
	}
}
