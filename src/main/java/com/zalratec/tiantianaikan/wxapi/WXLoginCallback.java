/*
 * Finishes the login started by the entry activity once user info arrives. It first hides the
 * progress dialog. On null it shows a failure toast. Otherwise it replaces the stored user, saves
 * the profile and info, broadcasts a refresh carrying the current login state, and closes the
 * activity.
 */
package com.zalratec.tiantianaikan.wxapi;

import android.widget.Toast;

import com.bj.soft.hreader.app.LoginUtils;
import com.bj.soft.hreader.app.UserInfoCallback;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.utils.UserStore;

final class WXLoginCallback implements UserInfoCallback {
	private WXEntryActivity activity=null;
	public WXLoginCallback(WXEntryActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void onUserInfoReady(QReaderUserInfo userInfo) {
		activity.hideProgressDialog();
		// On this path the activity is not finished.
		if (userInfo == null) {
			Toast.makeText(activity.getApplicationContext(), "微信登录失败，请稍后重试！",Toast.LENGTH_LONG).show();
		}
		else {
			// Any existing stored user is cleared before the new one is set.
			if (UserStore.getUser() != null) {
				UserStore.clearUser();
			}
			UserStore.setUser(userInfo);
			DownloadHelper.saveUserProfile(userInfo);
			DownloadHelper.saveUserInfo(userInfo);
			Toast.makeText(activity.getApplicationContext(),  "微信登录成功，请您继续操作！", Toast.LENGTH_LONG).show();
			WXEntryActivity.sendLoginRefreshBroadcast(activity.getApplicationContext(), LoginUtils.loginState);
			activity.finish();
		}
	}
}
