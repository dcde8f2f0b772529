/*
 * Entry choice between logging in and signing up. The tt_login button opens TTuserLoginActivity,
 * and any other click opens CommonSignActivity; an already running copy is brought to the front.
 * Back press reports LOGIN_CANCEL to TTUserPlatform's LoginbackHandler and closes. The static
 * instance, set in onCreate, lets the login, sign-up and tourist screens close this one once they
 * finish.
 */
package com.belreria.sdk.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.belreria.sdk.user.R;
import com.belreria.sdk.user.def.Def;
import com.belreria.sdk.user.until.TTUserPlatform;

/**
 * 无保存账号时的登录方式选择：登录或注册
 */
public class TTuserLoginTypeActivity extends Activity {
	private static TTuserLoginTypeActivity instance = null;
	private Button tt_login;
	private Button rapid;

	/**
	 * 界面未打开时返回一个空实例，供注册、登录成功后调用finish
	 */
	public static TTuserLoginTypeActivity getInstance() {
		if (instance == null)
			instance = new TTuserLoginTypeActivity();
		return instance;
	}

	View.OnClickListener ocl = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			if (v == tt_login) {
				intent.setClass(TTuserLoginTypeActivity.this, TTuserLoginActivity.class);
			} else {
				intent.setClass(TTuserLoginTypeActivity.this, CommonSignActivity.class);
			}
			// REORDER_TO_FRONT reuses an instance already in the task instead of stacking a copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		instance = this;
		setContentView(R.layout.teamtop_login_type);
		tt_login = (Button) findViewById(R.id.tt_login);
		tt_login.setOnClickListener(ocl);
		rapid = (Button) findViewById(R.id.rapid);
		rapid.setOnClickListener(ocl);
	}

	@Override
	public void onBackPressed() {
		// 用户取消登录
		Message msg = new Message();
		msg.what = Def.LOGIN_CANCEL;
		msg.obj = "取消登录";
		TTUserPlatform.getInstance().LoginbackHandler.sendMessage(msg);
		finish();
	}
}
