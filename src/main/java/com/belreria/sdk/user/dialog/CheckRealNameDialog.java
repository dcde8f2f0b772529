/*
 * A dialog that collects a real name and an ID number and submits them through ttCheckRealName.
 * The HTTP callbacks turn the outcome into a message for a handler: 0 on success, which shows a
 * toast and closes the dialog, and 1 on failure, which shows the server text and keeps the dialog
 * open. The return area just dismisses the dialog.
 */
package com.belreria.sdk.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belreria.sdk.user.R;
import com.belreria.sdk.user.http.HttpCallBack;
import com.belreria.sdk.user.until.TTUserCenterSdkMethod;
import com.belreria.sdk.user.until.ToastUtil;

public class CheckRealNameDialog extends Dialog {
	private LinearLayout linearLayout1,image_return;
	private Button bt;
	private Context context;
	private EditText name,idnum;
	public CheckRealNameDialog(Context cxt) {
		super(cxt);
		this.context = cxt;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to be called before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 	
        setContentView(R.layout.teamtop_check_realname);
		linearLayout1=(LinearLayout) this.findViewById(R.id.linearLayout1);
		bt=(Button) findViewById(R.id.check_realname_button);
		name=(EditText) this.findViewById(R.id.real_username_edit);
		idnum=(EditText) this.findViewById(R.id.id_number_edit);
		image_return=(LinearLayout) this.findViewById(R.id.check_rn_image_return);
		bt.setOnClickListener(ocl);
		image_return.setOnClickListener(ocl);
		this.setCanceledOnTouchOutside(false);
	}
	View.OnClickListener ocl=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v==bt){
				// One message is created per click and is shared by both callbacks. Only the
				// callback that fires sends it.
				final Message httpMessage=new Message();
				// The name passes whenever the text is non-empty. Input made only of spaces also
				// passes, because it is not equal to "". The ID number on the next line is checked
				// the same way.
				if(null!=name.getText().toString()&&!name.getText().toString().equals(null)&&""!=name.getText().toString()&&!name.getText().toString().equals("")){
					if(null!=idnum.getText().toString()&&!idnum.getText().toString().equals(null)&&""!=idnum.getText().toString()&&!idnum.getText().toString().equals("")){
						TTUserCenterSdkMethod.getInstance().ttCheckRealName(name.getText().toString(), idnum.getText().toString(), new HttpCallBack() {
							
							@Override
							public void onSuccess(int type, String data) {
								Log.e("listy","type = " + type + " , data = " + data);
								httpMessage.what = 0;
								httpMessage.obj = data;
								handler.sendMessage(httpMessage);
							}
							
							@Override
							public void onFail(int type, String data) {
								Log.e("listy","type = " + type + " , data = " + data);
								httpMessage.what = 1;
								httpMessage.obj = data;
								handler.sendMessage(httpMessage);
							}
						});
					}else{
						ToastUtil.toast(context, "请输入身份证号码");
					}
				}else{
					ToastUtil.toast(context, "请输入姓名");
				}
			}
			if(v==image_return){
				dismiss();
			}
		}
	};
	/**
	 * A Handler made without a Looper binds to the thread that constructs the dialog. Callback
	 * messages from any thread are therefore handled there, where toasts and dismiss can run.
	 */
	private Handler handler = new Handler(){
	    @Override
	    public void handleMessage(Message msg) {
	    	switch (msg.what) {
	        case 0:
	        	ToastUtil.toast(context, "验证成功");
	        	dismiss();
	            break;
	        case 1:
	        	// The failure text comes straight from the callback data. The dialog stays open so
	        	// the user can correct the input and retry.
	        	ToastUtil.toast(context, msg.obj.toString());
	            break;
	        }
	    };
	};
}
