/*
 * Starts a WeChat login. If the WeChat app is not installed, it only shows a toast. Otherwise it
 * sends a SendAuth request with the snsapi_userinfo scope and a new state from
 * LoginUtils.generateState. It then stores the activity's jumpUrl in LoginUtils.loginState and
 * closes the login screen, so the reply is not handled here.
 */
package com.bj.soft.hreader.app;

import android.view.View;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendAuth;

final class WeixinLoginClickListener implements View.OnClickListener {
	private QReaderLoginActivity activity;
	WeixinLoginClickListener(QReaderLoginActivity act)
	{
		activity = act;
	}
	@Override
	public final void onClick(final View v) {
		if (!activity.wxApi.isWXAppInstalled()) {
			Toast.makeText(
					activity.getApplicationContext(),
					"您还未安装微信",
					Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(
				activity.getApplicationContext(),
				"正在启动微信..",
				Toast.LENGTH_LONG).show();
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = LoginUtils.generateState();
		activity.wxApi.sendReq(req);
		LoginUtils.loginState = activity.jumpUrl;

		activity.finish();
	}
}
