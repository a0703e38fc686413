package com.bj.soft.hreader.app;

import android.app.Activity;
import android.net.Uri;

// Signs in with the server; the arguments go to buildLoginParams in the order loginAsync got them.
final class LoginTask extends UserInfoFetcher {
	LoginTask(Activity activity, String phoneNumber, int loginType, String loginCode, String realName,
			UserInfoCallback callback) {
		// The text values are URL-encoded here, while the login type goes in as a plain number.
		super(activity, callback, "user/login", LoginUtils.buildLoginParams(Uri.encode(phoneNumber), loginType,
				Uri.encode(loginCode), Uri.encode(realName)));
	}
}
