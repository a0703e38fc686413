/*
 * When the splash ad is dismissed, passes the user info captured at construction to
 * QReaderSplashActivity.dispatchUserInfo.
 */
package com.bj.soft.hreader.app;

import com.android.jy.ad.SplashAdListener;
import com.bj.soft.hreader.bean.QReaderUserInfo;

final class SplashAdEventListener implements SplashAdListener {
	private QReaderSplashActivity activity;
	private QReaderUserInfo userInfo;

	SplashAdEventListener(QReaderSplashActivity act, QReaderUserInfo userInfo) {
		activity = act;
		this.userInfo = userInfo;
	}

	public final void onAdDismissed() {
		QReaderSplashActivity.dispatchUserInfo(activity, userInfo);
	}
}
