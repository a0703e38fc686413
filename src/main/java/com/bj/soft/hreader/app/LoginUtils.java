/*
 * Login helpers. They build the random state string used by WeChat auth requests and a
 * query-parameter string for login calls. They also start a login on a background thread that
 * hands a UserInfoCallback to LoginTask.
 */
package com.bj.soft.hreader.app;

import android.app.Activity;

import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.utils.DeviceUtils;

import java.security.SecureRandom;
import java.util.Random;

public final class LoginUtils {
	/**
	 * Holds the jumpUrl that WeixinLoginClickListener stores after sending its auth request. Being
	 * public and static, it is shared across the whole process.
	 */
	public static String loginState = "";
	/**
	 * The result is "ttak" + device id + a four-digit number. nextInt(9999) gives 0 to 9998, %
	 * 9000 maps that to 0 to 8999, and + 1000 gives 1000 to 9999, e.g. 9500 becomes 500 and then
	 * 1500.
	 */
	public static String generateState() {
		StringBuffer state = new StringBuffer();
		state.append("ttak");
		state.append(DeviceUtils.getDeviceId());
		final Random random = new SecureRandom();
		final int randNumber = random.nextInt(9999);
		state.append(String.valueOf((randNumber % 9000 + 1000)));
		DownloadHelper.log("readerState", "state:" + state.toString());
		return state.toString();
	}

	/**
	 * Values are joined as given, each with a leading ampersand, e.g. ("c", 2, "t", "o") gives
	 * "&loginCode=c&loginType=2&accessToken=t&openId=o".
	 */
	static String buildLoginParams(String loginCode, int loginType, String accessToken, String openId) {
		String codeParam = "&loginCode=" + loginCode;
		String typeParam = "&loginType=" + loginType;
		String tokenParam = "&accessToken=" + accessToken;
		String openIdParam = "&openId=" + openId;
		return codeParam + typeParam + tokenParam + openIdParam;
	}

	/**
	 * Returns at once. The login and its callback run on a new thread named accountLogin_thread,
	 * so callers get no result on return. QqAuthListener passes the access token as loginCode and
	 * the open id as realName.
	 */
	public static void loginAsync(final Activity activity, final String phoneNumber, final int loginType,
	                              final String loginCode, final String realName, final UserInfoCallback callback) {
		Thread t = new Thread(new LoginTask(activity, phoneNumber, loginType, loginCode, realName, callback));
		t.setName("accountLogin_thread");
		t.start();
	}

	public static void clearUserInfo()
	{
		DownloadHelper.saveUserProfile(null);
	}
}
