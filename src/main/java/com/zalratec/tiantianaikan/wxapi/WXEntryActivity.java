/*
 * Turns the WeChat SDK's authorization result into an app login. onCreate builds the SDK handle
 * from the app id and passes it the launching intent, onNewIntent does the same for later intents,
 * and the SDK calls back onResp. A zero code with a non-empty auth code shows a progress dialog
 * and starts an asynchronous login, whose callback gets this activity to finish later. The failure
 * and cancel codes show a toast and close the activity.
 */
package com.zalratec.tiantianaikan.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.bj.soft.hreader.app.QReaderBaseActivity;
import com.bj.soft.hreader.app.LoginUtils;
import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.push.ReaderUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends QReaderBaseActivity implements IWXAPIEventHandler {
	private IWXAPI api;
	
	/**登录成功后的刷新广播*/
	public static void sendLoginRefreshBroadcast(Context context,String jumpurl) {
		try {
			LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(context.getApplicationContext());
            // Receivers must register for this exact action with the local broadcast manager, and
            // they read the jump url from the jumpurl extra.
            Intent broadIntent = new Intent("com.zalratec.tiantianaikan.login.refresh");
            broadIntent.putExtra("jumpurl", jumpurl);
            mgr.sendBroadcast(broadIntent);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		try {
			String appId = ReaderUtils.getWxAppId(getApplicationContext());
			api = WXAPIFactory.createWXAPI(getApplicationContext(), appId);
			// handleIntent parses the intent and calls back onResp on this handler.
			api.handleIntent(getIntent(), this);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {
			// setIntent makes getIntent return the newest intent. If onCreate failed before
			// creating the handle, api is null here and the resulting exception is only printed.
			setIntent(intent);
			api.handleIntent(intent, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onResp(final BaseResp resp) {
		if (resp == null) {
			finish();
			return;
		}
		int errorCode = resp.errCode;
		int type = resp.getType();
		DownloadHelper.log("devTest", "onResp errorCode--:" + errorCode);
		DownloadHelper.log("devTest", "onResp type--:" + type);
		// Codes other than the three handled ones reach default and leave the activity open.
		switch (resp.errCode) {
		case 0://认证成功
			// This cast assumes a zero-code response is a SendAuth.Resp; any other type throws
			// ClassCastException, which nothing here catches.
			String authCode = ((SendAuth.Resp) resp).code;
			DownloadHelper.log("devTest", "authCode---:" + authCode);
			// A null or empty code skips the login and leaves the activity open without any
			// feedback.
			if (TextUtils.isEmpty(authCode) == false) {
				showProgressDialog("正在登录...");
				LoginUtils.loginAsync(this, authCode, 1, "", "", new WXLoginCallback(this));
			}
			break;
		case -4://认证失败
			DownloadHelper.log("devTest", "wx login failed..");
			Toast.makeText(getApplicationContext(), "微信登录失败，请稍后重试！", Toast.LENGTH_LONG).show();
			finish();
			break; 
		case -2://认证取消
			DownloadHelper.log("devTest", "wx login cancel");
			Toast.makeText(getApplicationContext(), "微信登录取消", Toast.LENGTH_LONG).show();
			finish();
			break;
	    default:
	    	break;
		}
	}
}
