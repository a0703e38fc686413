package com.bj.soft.hreader.app;

import com.bj.soft.hreader.bean.QReaderUserInfo;

// A user who is not VIP is offered VIP; otherwise the recommendations are fetched.
final class HomeUserInfoListener implements UserInfoCallback {
	private QReaderHomeActivity activity;

	HomeUserInfoListener(QReaderHomeActivity act, byte unused) {
		activity = act;
	}

	@Override
	public final void onUserInfoReady(QReaderUserInfo userInfo) {
		// A null user info gets the recommendations, not the VIP offer; only an mIsVIP of 0 counts
		// as not VIP.
		if (userInfo != null && userInfo.mIsVIP == 0) {
			QReaderHomeActivity.showVipDialog(activity);
		} else {
			activity.requestRecommendBooks();
		}
	}
}
