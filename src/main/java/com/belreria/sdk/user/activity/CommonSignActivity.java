/*
 * Registration screen that creates an account from a username and password, or starts guest mode
 * when the guest button is shown. The click listener checks the input, shows a progress HUD and
 * calls ttCreate or ttGuestMode, and both calls report back to `callback`. When registration
 * succeeds, `callback` logs in with the same field text through `loginCallback`. `loginCallback`
 * saves the user type, the username and the MD5 of the password in the "TeamTopuserInfo"
 * preferences, posts the result to the platform handler and closes the sign-in screens. `sp` and
 * `editor` are set in onCreate, and both callbacks depend on them.
 */
package com.belreria.sdk.user.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.belreria.sdk.user.dialog.TouristAlertDialog;
import com.belreria.sdk.user.loading.ZProgressHUD;
import com.belreria.sdk.user.until.TTUserCenterSdkMethod;
import com.belreria.sdk.user.until.TTUserPlatform;
import com.belreria.sdk.user.until.ToastUtil;
import com.belreria.sdk.user.until.ttRegular;
import com.belreria.sdk.user.until.ttUserInfo;
import com.belreria.sdk.user.until.ttUsercallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonSignActivity extends Activity {
	
	private Button tourist_sign_bt;//游客登录按钮
	private Button common_sign;
	private EditText user_edit;
	private EditText psw_edit;
	private EditText common_psw_Confirm;
	private LinearLayout bt_return;
	private TextView phonesign;
	private EditText psw_edit_again;//验证密码
	private Context cxt;
	public TTUserCenterSdkMethod ttusercenter = TTUserCenterSdkMethod
			.getInstance();
	View.OnClickListener ocl = new View.OnClickListener() {
		public void onClick(View v) {
			if (v == common_sign) {
				// Both username and password must be non-empty before any password rule is
				// checked. The confirmation field is compared only after the length and format
				// checks pass.
				if (user_edit.getText().toString() != "" &&
						!user_edit.getText().toString().equals("") &&
						psw_edit.getText().toString() != "" &&
						!psw_edit.getText().toString().equals("")) {// 判断用户名和密码是否为空
						// The length rule is left to ttRegular; the toast tells the user it is 6
						// to 20.
						if (!ttRegular.getInstance().pwd(psw_edit.getText().toString())) {// 判断密码长度
							ToastUtil.toast(getApplicationContext(), "密码长度需为6-20");
						} else if (!pwd_format(psw_edit.getText().toString())) {// 判断密码格式
							ToastUtil.toast(getApplicationContext(), "密码格式错误");
						} else if(psw_edit.getText().toString().equals(psw_edit_again.getText().toString())){
						
						// The HUD is kept in a field so that `callback` can dismiss it whenever
						// the request ends.
						progressHUD = ZProgressHUD.getInstance(cxt);
						progressHUD.setMessage("Loading...");
						progressHUD.setSpinnerType(0);
						progressHUD.show();

						ttUserInfo userinfo = new ttUserInfo();
						userinfo.setUsername(user_edit.getText().toString());
						userinfo.setPassword(psw_edit.getText().toString());
						// The result arrives in `callback`, and a success there logs in with these
						// same credentials.
						ttusercenter.ttCreate(userinfo, callback);
					}else {
						ToastUtil.toast(getApplicationContext(), "确认密码是否一致");
					}
				} else {
					ToastUtil.toast(getApplicationContext(), "请输入账号和密码");
				}
			}
			if (v == tourist_sign_bt) {
				progressHUD = ZProgressHUD.getInstance(cxt);
				progressHUD.setMessage("Loading...");
				progressHUD.setSpinnerType(0);
				progressHUD.show();

				ttusercenter.ttGuestMode(callback);
			}
			if (v == bt_return) {
				finish();
			}
			if(v == phonesign){
				Intent intent = new Intent();  
                intent.setClass(CommonSignActivity.this, MobileSignActivity.class);  
                // With REORDER_TO_FRONT, an existing MobileSignActivity is brought forward instead
                // of a new one being stacked, and this screen then finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);  
                CommonSignActivity.this.startActivity(intent); 
                finish();
			}
		}
	};
//密码格式
	public boolean pwd_format(String value) {
		// The whole value must be ASCII letters or digits. For example, "abc123" matches, while
		// "abc_12" and "" fail because of the anchors and `+`.
		String regExp = "^[a-zA-Z0-9]+$";
		Pattern pattern = Pattern.compile(regExp);

		Matcher matcher = pattern.matcher(value);

		return matcher.find();
	}
	 /**
	  * Holds the "m" text of the latest response. If parsing fails, the text from the previous
	  * response stays and is shown in the toast.
	  */
	 String message ="";
	ttUsercallback callback = new ttUsercallback() {
		@Override
		@SuppressLint("NewApi")
		public void callback(int data, String object) {
			// The Message is used only in the guest-success case, where it is passed to
			// TouristAlertDialog.
			Message msg = new Message();
			msg.obj = object;
			try {
				JSONObject jsonObject = new JSONObject(object);
				message = jsonObject.getString("m");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			switch (data) {
			// Login reads the edit fields again, so the values sent are whatever the fields hold
			// when the response arrives.
			case Def.CREATE_SUCCESS:// 注册成功调用登录接口
				ToastUtil.toast(getApplicationContext(),  message);
				progressHUD.dismiss();
				// 注册成功后调用登录接口
				ttUserInfo userinfo = new ttUserInfo();
				userinfo.setUsername(user_edit.getText().toString());
				userinfo.setPassword(psw_edit.getText().toString());
				ttusercenter.ttLogin(cxt, userinfo, loginCallback);
				break;

			case Def.CREATE_FAILED:// 注册失败
				ToastUtil.toast(getApplicationContext(), message);
				progressHUD.dismiss();
				break;
			case Def.GUEST_CREATE_SUCCESS:// 游客模式接口调用成功
				msg.what = data;
				progressHUD.dismiss();
				try {
					// 解析返回的用户数据d
					String d = new JSONObject(object).getString("d");
					JSONObject user = new JSONObject(d);
					String id = user.getString("uname");// 用户名
					String pwd = user.getString("mpwd");// 密码
					int utype = user.getInt("utype");// 用户类型
					// The guest path stores "mpwd" exactly as the server returns it, with no MD5
					// step.
					if (editor != null) {
						editor.putString("USER_NAME", id)
								.putString("PASSWORD", pwd)
								.putString("UTYPE", String.valueOf(utype));
						editor.apply();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}	
				// The login screen is closed through its static instance before the guest dialog
				// opens here.
				TTuserLoginActivity.getInstance().finish();
				// commit writes ISCHECK synchronously, before the dialog is shown.
				sp.edit().putBoolean("ISCHECK", true).commit();
				new TouristAlertDialog(cxt, false, msg).builder().show();
				break;

			case Def.GUEST_CREATE_FAILED:// 游客模式接口调用失败
				ToastUtil.toast(getApplicationContext(), message);
				progressHUD.dismiss();
				break;
			case Def.SERVICER_CRASH:// 服务器连接异常
				msg.what = data;
				ToastUtil.toast(getApplicationContext(), "服务器连接异常");
				progressHUD.dismiss();
				break;

			default:
				break;
			}
		}
	};

	ttUsercallback loginCallback = new ttUsercallback() {
		@Override
		@SuppressLint("NewApi")
		public void callback(int data, String object) {
			Message msg = new Message();
			// The result code is shifted by 88 before it is posted to the platform handler.
			msg.what = data + 88;
			msg.obj = object;
			try {
				String d = new JSONObject(object).getString("d");
				JSONObject user = new JSONObject(d);
				int utype = user.getInt("utype");//用户类型
				if (editor != null) {
					editor.putString("UTYPE", String.valueOf(utype));
					editor.putString("USER_NAME", user_edit.getText().toString());
					// Only the MD5 of the typed password is stored.
					editor.putString("PASSWORD", ttusercenter.MD5(psw_edit.getText().toString()));
					editor.apply();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The message is posted even when parsing "d" fails. After that, this screen and both
			// login screens are finished.
			TTUserPlatform.getInstance().LoginbackHandler.sendMessage(msg);
			finish();
			TTuserLoginActivity.getInstance().finish();
			TTuserLoginTypeActivity.getInstance().finish();
		}
	};

	public ZProgressHUD progressHUD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		cxt = this;
		setContentView(R.layout.teamtop_common_sign_activity);

		user_edit = (EditText) this.findViewById(R.id.common_sign_edit);
		psw_edit = (EditText) this.findViewById(R.id.common_psw_sign_edit);
		psw_edit_again = (EditText) this.findViewById(R.id.common_psw_sign_edit_again);
		common_sign = (Button) findViewById(R.id.common_sign_bt);
		common_sign.setOnClickListener(ocl);
		tourist_sign_bt = (Button) findViewById(R.id.tourist_sign_bt);
		tourist_sign_bt.setOnClickListener(ocl);
		bt_return = (LinearLayout) findViewById(R.id.buttonreturn);
		bt_return.setOnClickListener(ocl);
		phonesign = (TextView) findViewById(R.id.phonesign);
		phonesign.setOnClickListener(ocl);
		// "0" hides the guest button but keeps its layout space, and "1" shows it. Any other value
		// leaves the visibility set in the layout.
		if ((Def.visitState == "0")||(Def.visitState.equals("0"))) {// 不显示游客模式的按钮
			tourist_sign_bt.setVisibility(Button.INVISIBLE);
		} else if ((Def.visitState == "1")||(Def.visitState.equals("1"))) {// 显示游客模式的按钮
			tourist_sign_bt.setVisibility(Button.VISIBLE);
		}
		// The callbacks write through this editor, and the guest path also uses `sp` directly.
		sp = getSharedPreferences("TeamTopuserInfo", MODE_PRIVATE);
		editor = sp.edit();
	}
	private SharedPreferences.Editor editor;
	private SharedPreferences sp;

}
