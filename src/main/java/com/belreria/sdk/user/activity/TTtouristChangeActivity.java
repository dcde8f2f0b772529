/*
 * Turns a guest account into a regular one. The current name is shown from Def.USER_NAME. The new
 * name and password are validated, then sent through ttBecomeRegular together with the user id and
 * old name. On success, the new name, the MD5 of the password and UTYPE "1" are saved to
 * TeamTopuserInfo, the static Def.USER_NAME and Def.USER_TYPE are updated, and the result is
 * forwarded to TTUserPlatform's RegularcallbackHandler before the screen closes. A failure is
 * forwarded too but keeps the screen open, while a server crash only shows a toast.
 */
package com.belreria.sdk.user.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belreria.sdk.user.R;
import com.belreria.sdk.user.def.Def;
import com.belreria.sdk.user.until.TTUserCenterSdkMethod;
import com.belreria.sdk.user.until.TTUserPlatform;
import com.belreria.sdk.user.until.ToastUtil;
import com.belreria.sdk.user.until.ttRegular;
import com.belreria.sdk.user.until.ttUserInfo;
import com.belreria.sdk.user.until.ttUsercallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游客转正式账号
 */
public class TTtouristChangeActivity extends Activity {
	private TextView old_name;
	private EditText new_name;
	private EditText psw_edit;
	private Button change_button;
	private LinearLayout bt_return;
	public TTUserCenterSdkMethod ttusercenter = TTUserCenterSdkMethod.getInstance();

	View.OnClickListener ocl = new View.OnClickListener() {
		public void onClick(View v) {
			if (v == bt_return) {
				finish();
			}
			if (v == change_button) {
				String name = new_name.getText().toString();
				String pwd = psw_edit.getText().toString();
				// Checks run in order: empty fields, then length, then format; only the first
				// failure shows a toast.
				if (name.equals("") || pwd.equals("")) {
					ToastUtil.toast(getApplicationContext(), "请输入账号和密码");
				} else if (!ttRegular.getInstance().pwd(pwd)) {// 判断密码长度
					ToastUtil.toast(getApplicationContext(), "密码长度需为6-20");
				} else if (!ttusercenter.pwd_format(pwd)) {// 判断密码格式
					ToastUtil.toast(getApplicationContext(), "密码格式错误");
				} else {
					ttUserInfo userinfo = new ttUserInfo();
					// The uid and old name come from the static Def fields, not from the screen.
					userinfo.setUid(Def.USER_ID);
					userinfo.setOldname(Def.USER_NAME);
					userinfo.setUsername(name);
					userinfo.setPassword(pwd);
					ttusercenter.ttBecomeRegular(userinfo, callback);
				}
			}
		}
	};

	ttUsercallback callback = new ttUsercallback() {
		@Override
		public void callback(int data, String object) {
			// The message is built before the switch, so success and failure forward the same code
			// together with the raw reply.
			Message msg = new Message();
			msg.what = data;
			msg.obj = object;
			String message = "";
			try {
				message = new JSONObject(object).getString("m");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			switch (data) {
			case Def.GUEST_BE_REGULAR_SUCCESS:// 转正成功，保存新账号
				// commit writes synchronously, so the new account is saved before the handler is
				// told. Both values are read from the fields at callback time.
				getSharedPreferences("TeamTopuserInfo", MODE_PRIVATE).edit()
						.putString("USER_NAME", new_name.getText().toString())
						.putString("PASSWORD", ttusercenter.MD5(psw_edit.getText().toString()))
						.putString("UTYPE", "1").commit();
				Def.USER_NAME = new_name.getText().toString();
				// The value 1 matches the UTYPE "1" written above.
				Def.USER_TYPE = 1;
				ToastUtil.toast(getApplicationContext(), message);
				TTUserPlatform.getInstance().RegularcallbackHandler.sendMessage(msg);
				finish();
				break;
			case Def.GUEST_BE_REGULAR_FAILED:// 转正失败
				ToastUtil.toast(getApplicationContext(), message);
				TTUserPlatform.getInstance().RegularcallbackHandler.sendMessage(msg);
				break;
			case Def.SERVICER_CRASH:// 服务器连接异常
				// Nothing is forwarded for a server crash, so the handler hears nothing in this
				// case.
				ToastUtil.toast(getApplicationContext(), "服务器连接异常");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.teamtop_tourist_change);
		old_name = (TextView) findViewById(R.id.tourist_old_username_edit);
		// The old name is set once at creation and does not follow later changes to Def.USER_NAME.
		old_name.setText(Def.USER_NAME);
		new_name = (EditText) findViewById(R.id.tourist_new_username_edit);
		psw_edit = (EditText) findViewById(R.id.tourist_password_edit);
		change_button = (Button) findViewById(R.id.tourist_change_button);
		change_button.setOnClickListener(ocl);
		bt_return = (LinearLayout) findViewById(R.id.buttonreturn);
		bt_return.setOnClickListener(ocl);
	}
}
