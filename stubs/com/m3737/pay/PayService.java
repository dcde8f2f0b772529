// Stand-in for the channel's payment service, which can't be had here: it takes the order
// and always answers that it was not paid.
package com.m3737.pay;

import android.content.Context;

import com.belreria.sdk.user.until.ttUsercallback;

public class PayService {
	public static final int PAY_UNPAID = 0;

	public static void pay(Context context, String order, ttUsercallback callback) {
		callback.callback(PAY_UNPAID, "未支付");
	}
}
