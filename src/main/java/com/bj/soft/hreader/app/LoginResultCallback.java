/*
 * Completes a login once user info comes back, always hiding the progress dialog first. A null
 * result shows a failure toast and leaves the screen open for another try. Otherwise the new user
 * replaces any stored one and is saved, a refresh broadcast carrying the activity's jumpUrl is
 * sent, and the login screen closes.
 */
package com.bj.soft.hreader.app;

import android.widget.Toast;

import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.utils.UserStore;

final class LoginResultCallback implements UserInfoCallback
{
	private QReaderLoginActivity loginActivity;
	LoginResultCallback(QReaderLoginActivity act)
	{
		loginActivity = act;
	}
	@Override
	public final void onUserInfoReady(final QReaderUserInfo userInfo) {
		loginActivity.hideProgressDialog();
		if (userInfo == null) {
			Toast.makeText(
					loginActivity.getApplicationContext(),
					"QQ登录失败，请稍后重试！",
					Toast.LENGTH_LONG).show();
		} else {
			final QReaderUserInfo oldUserInfo = UserStore.getUser();
			if (oldUserInfo != null) {
				UserStore.clearUser();
			}
			UserStore.setUser(userInfo);

			DownloadHelper.saveUserInfo(userInfo);
			DownloadHelper.saveUserProfile(userInfo);

			Toast.makeText(
					loginActivity.getApplicationContext(),
					"QQ登录成功，请您继续操作！",
					Toast.LENGTH_LONG).show();
			QReaderLoginActivity.sendRefreshBroadcast(loginActivity.getApplicationContext(), loginActivity.jumpUrl);
			loginActivity.finish();
		}
	}
}
