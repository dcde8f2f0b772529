/*
 * Builder for an exit dialog with a title, an image loaded from a URL, and two buttons. builder()
 * must be called first: it inflates the layout and creates the Dialog that setTitle, setView, the
 * button setters and show all use. Each setter returns this for chaining. Tapping the image opens
 * jumpUrl with ACTION_VIEW, and tapping a button runs the caller's listener and then dismisses the
 * dialog.
 */
package com.belreria.sdk.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belreria.sdk.user.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 退出弹窗：图片可点击跳转
 */
public class AlertDialog {
	private Context context;
	private String jumpUrl;
	private Dialog dialog;
	private TextView txt_title;
	private ImageView img;
	private Button btn_neg;
	private Button btn_pos;

	public AlertDialog(Context context, String jumpUrl) {
		this.context = context;
		this.jumpUrl = jumpUrl;
	}

	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.teamtop_view_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.textView1);
		img = (ImageView) view.findViewById(R.id.img);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		return this;
	}

	public AlertDialog setTitle(String title) {
		txt_title.setText(title);
		// An empty title hides the title view; a null title throws at equals.
		txt_title.setVisibility(title.equals("") ? View.GONE : View.VISIBLE);
		return this;
	}

	public AlertDialog setView(String imageUrl) {
		ImageLoader.getInstance().displayImage(imageUrl, img);
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl));
				// NEW_TASK lets the intent start even when context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		return this;
	}

	public AlertDialog setPositiveButton(String text, final OnClickListener listener) {
		return setButton(btn_pos, text, listener);
	}

	public AlertDialog setNegativeButton(String text, final OnClickListener listener) {
		return setButton(btn_neg, text, listener);
	}

	/**
	 * Both button setters share this path: the caller's listener runs first and the dialog closes
	 * afterwards, so the listener still sees it open.
	 */
	private AlertDialog setButton(Button button, String text, final OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
