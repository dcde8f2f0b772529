/*
 * Sends a UTF-8 form-encoded POST to Def.URL on a new thread and reports the outcome through an
 * HttpCallBack. The worker checks the network type, then requires HTTP 200 and a body that
 * JsonValidator accepts, and finally reads the "s" field to choose onSuccess or onFail. Network,
 * status and parse failures are all reported as onFail(404, ...), so 404 here is not the HTTP
 * status. The nettype field is rewritten by each call's thread.
 */
package com.belreria.sdk.user.http;

import android.content.Context;

import com.belreria.sdk.user.def.Def;
import com.belreria.sdk.user.until.GetdeviceInfo;
import com.belreria.sdk.user.until.JsonValidator;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class TTHttpUtil {
	private Context context;
	String nettype;
	int type;
	/**
	 * HTTP校验与请求类
	 */
	public TTHttpUtil(Context context) {
			this.context = context;
	}
	
	/**
	 * HTTP POST单线程请求
	 * @param nameValuePairs 参数表
	 * @param callback 回调接口
	 */
	public void post(final List<NameValuePair> nameValuePairs, final HttpCallBack callback){
		// Both callbacks run on this background thread, not on the caller's thread.
		new Thread(new Runnable() {
			@SuppressWarnings("deprecation")
			public void run() {
				String responseMsg;
				//校验网络状态
				nettype = GetdeviceInfo.getInstance().getCurrentNetType(context);
				// The network helper reports no connection as the literal string "null". In that
				// case no request is sent.
				if (nettype.equals("null")) {
					callback.onFail(404, "服务器连接异常");
					return;
				} else {
					HttpPost request = new HttpPost(Def.URL);
					HttpClient httpClient = new DefaultHttpClient();
					//设置连接超时和Socket超时
					httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,	8000);//设置连接超时
					// Connect gets 8 s and each socket read gets 3 s. A timeout throws into the
					// catch below and is reported as onFail(404).
					httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,3000);//设置Socket超时
					try {
						request.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
						HttpResponse response = httpClient.execute(request);
						//校验响应状态码
						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							responseMsg = EntityUtils.toString(response.getEntity());
							System.out.print(responseMsg);
							// Valid JSON falls through to the message handling below.
							if(!new JsonValidator().validate(responseMsg)){
								callback.onFail(404, "服务器连接异常");
								return;
							}
						} else {
							callback.onFail(404, "服务器连接异常");
							return;
						}
					} catch (Exception e) {
						//请求异常（含超时）
						e.printStackTrace();
						callback.onFail(404, "服务器连接异常");
						return;
					}
				}
				//消息处理
				JSONObject json = null;
				try {
					json = new JSONObject(responseMsg);
					// The server status decides the result. For example, 1000 or 2000 gives
					// onSuccess, while 1001 gives onFail.
					int status = Integer.parseInt(json.getString("s"));
					if (status % 1000 == 0){
						// On success the callback gets the whole raw body; on failure it gets only
						// the "m" message text.
						callback.onSuccess(status, responseMsg);
					}else{callback.onFail(status, json.getString("m"));	
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onFail(404, "服务器连接异常");
				}
			} 
		}).start();
	}

}
