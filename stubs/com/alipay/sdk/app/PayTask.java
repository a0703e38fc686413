/* Stand-in for the Alipay payment SDK (not served by any registry): answers "cancelled" unless a test asks for paid. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paid;

	public PayTask(Activity activity) {
	}

	public static void setPaidForTest(boolean value) {
		paid = value;
	}

	/**
	 * This shows no Alipay screen and ignores showLoading, unlike the real PayTask.
	 */
	public String pay(String orderInfo, boolean showLoading) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
