/*
 * Loading dialog with a spinner and a message, kept as one static instance tied to a context.
 * getInstance reuses it for the same context and builds a new one when the context differs.
 * setSpinnerType 0 shows and animates the spinner; any other value hides it.
 */
package com.belreria.sdk.user.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.belreria.sdk.user.R;

/**
 * 加载对话框
 */
public class ZProgressHUD extends Dialog {
	private static ZProgressHUD instance = null;
	private Context context;
	private ImageView spinner;
	private TextView message;

	public static ZProgressHUD getInstance(Context context) {
		// Contexts are compared by reference, so each activity gets its own dialog.
		if (instance == null || instance.context != context)
			instance = new ZProgressHUD(context);
		return instance;
	}

	private ZProgressHUD(Context context) {
		super(context, R.style.AlertDialogStyle);
		this.context = context;
		setContentView(R.layout.teamtop_dialog_progress);
		spinner = (ImageView) findViewById(R.id.imageview_progress_spinner);
		message = (TextView) findViewById(R.id.textview_message);
		// Touches outside do not dismiss it; callers dismiss it when a result arrives.
		setCanceledOnTouchOutside(false);
	}

	public void setMessage(String msg) {
		message.setText(msg);
	}

	/**
	 * 0: 转动的加载图
	 */
	public void setSpinnerType(int type) {
		if (type == 0) {
			spinner.setVisibility(View.VISIBLE);
			spinner.startAnimation(AnimationUtils.loadAnimation(context, R.anim.round_spinner_fade));
		} else {
			spinner.setVisibility(View.GONE);
		}
	}
}
