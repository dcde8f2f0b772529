/*
 * Reminder dialog for guest accounts. It shows the saved guest name from TeamTopuserInfo and has a
 * do-not-remind checkbox. The single confirm button stores ISCHECK false if the box is checked,
 * then dismisses the dialog, and only then forwards the held login Message to TTUserPlatform's
 * LoginbackHandler, so the login result is delivered after the user confirms. When isAutoLogin is
 * false, it also finishes the calling activity and the login type screen. builder() must run
 * before show().
 */
package com.belreria.sdk.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belreria.sdk.user.R;
import com.belreria.sdk.user.activity.TTuserLoginTypeActivity;
import com.belreria.sdk.user.until.TTUserPlatform;

/**
 * 游客提示：显示游客账号，提醒绑定正式账号
 */
public class TouristAlertDialog {
	private Context context;
	private boolean isAutoLogin;
	/**
	 * The message is held unsent until the button is pressed.
	 */
	private Message message;
	private Dialog dialog;
	private CheckBox checkbox;
	private SharedPreferences sp;

	/**
	 * @param isAutoLogin 自动登录时为true，此时context为游戏界面，不关闭
	 */
	public TouristAlertDialog(Context context, boolean isAutoLogin, Message message) {
		this.context = context;
		this.isAutoLogin = isAutoLogin;
		this.message = message;
	}

	public TouristAlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.teamtop_tourist_alertdialog, null);
		sp = context.getSharedPreferences("TeamTopuserInfo", Context.MODE_PRIVATE);
		TextView uname = (TextView) view.findViewById(R.id.textView1);
		// The default is null, so if no name is saved the text contains the word "null".
		uname.setText("您当前为游客账号：" + sp.getString("USER_NAME", null) + "，请尽快绑定正式账号");
		checkbox = (CheckBox) view.findViewById(R.id.tourist_checkbox);
		Button btn_pos = (Button) view.findViewById(R.id.btn_pos);
		btn_pos.setOnClickListener(ocl);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		// Touches outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
		return this;
	}

	public void show() {
		dialog.show();
	}

	OnClickListener ocl = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// An unchecked box leaves any stored ISCHECK value as it was.
			if (checkbox.isChecked()) {// 不再提醒
				sp.edit().putBoolean("ISCHECK", false).commit();
			}
			dialog.dismiss();
			TTUserPlatform.getInstance().LoginbackHandler.sendMessage(message);
			if (!isAutoLogin) {
				((Activity) context).finish();
				TTuserLoginTypeActivity.getInstance().finish();
			}
		}
	};
}
