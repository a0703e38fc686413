/*
 * Handles the QQ SDK's authorization result for the login screen. Cancel and error show a toast
 * and close the screen, while success starts the app login with the returned token and open id.
 */
package com.bj.soft.hreader.app;

import android.text.TextUtils;
import android.widget.Toast;

import com.bj.soft.hreader.download.DownloadHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class QqAuthListener implements IUiListener {
	private QReaderLoginActivity activity;
	QqAuthListener(QReaderLoginActivity act)
	{
		activity = act;
	}
	@Override
	public final void onCancel() {
		DownloadHelper.log("readerTest", "授权取消！");
		Toast.makeText(
				activity.getApplicationContext(),
				"登录取消",
				Toast.LENGTH_LONG).show();
		activity.finish();
	}

	@Override
	public final void onComplete(final Object object) {
		try {
			// The response carries the access token, so it is not logged.
			DownloadHelper.log("readerTest", "object received");
			JSONObject json = (JSONObject) object;
			// A missing ret defaults to 0, so a response without it is treated as success.
			int ret = json.optInt("ret", 0);
			String msg = json.optString("msg", "");

			String access_token = json.optString("access_token", "");
			String openId = json.optString("openid", "");

			if (ret == 0) {
				activity.showProgressDialog("正在登录...");
				// Uses login type 2 with an empty phone number; the access token fills the
				// loginCode slot and the open id the realName slot. LoginResultCallback hides the
				// dialog shown just above.
				LoginUtils.loginAsync(activity,
						"", 2,
						access_token, openId,
						new LoginResultCallback(activity));
			} else {
				// Falls back to a generic authorization-failed text when the response has no msg.
				if (TextUtils.isEmpty(msg)) {
					msg = "授权失败";
				}
				Toast.makeText(
						activity.getApplicationContext(),
						msg,
						Toast.LENGTH_LONG).show();
				activity.finish();
			}

		} catch (Exception e) {
			// A result that is not a JSONObject fails the cast and ends up here. It is only
			// printed, and the screen stays open.
			e.printStackTrace();
		}
	}

	@Override
	public final void onError(final UiError error) {
		DownloadHelper.log("readerTest", "授权出错！");
		String msg = "QQ授权异常";
		// When an error object is given, the SDK's code and message replace the fallback text.
		if (error != null) {
			msg = error.errorCode + " " + error.errorMessage;
		}
		Toast.makeText(activity, msg,
				Toast.LENGTH_LONG).show();
		activity.finish();
	}
}
