/*
 * Runs on the UI thread with the answer of the splash's user fetch, keeping a received user both
 * in memory and in preferences before handing it back to the activity.
 */
package com.bj.soft.hreader.app;

import android.widget.Toast;

import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.utils.DialogUtil;
import com.bj.soft.hreader.utils.UserStore;

// Stores the registered device user and goes on; without one the splash closes.
final class SplashUserInfoCallback implements UserInfoCallback {
	private QReaderSplashActivity activity;

	SplashUserInfoCallback(QReaderSplashActivity act) {
		activity = act;
	}

	public final void onUserInfoReady(QReaderUserInfo userInfo) {
		// Null means the fetch failed or the server refused; nothing is stored or dispatched.
		if (userInfo == null) {
			DialogUtil.showToast(activity, "获取用户信息失败，请稍后重试！", Toast.LENGTH_LONG);
			activity.finish();
			return;
		}
		// UserStore holds the user whose id and token go into every server call.
		UserStore.setUser(userInfo);
		DownloadHelper.saveUserInfo(userInfo);
		QReaderSplashActivity.dispatchUserInfo(activity, userInfo);
	}
}
