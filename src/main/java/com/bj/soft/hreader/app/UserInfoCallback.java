package com.bj.soft.hreader.app;

import com.bj.soft.hreader.bean.QReaderUserInfo;

// Called on the UI thread with the user the server gave, or null when it gave none.
public interface UserInfoCallback {
	/**
	 * Null covers both a refused request and an unreachable server.
	 */
	void onUserInfoReady(QReaderUserInfo userInfo);
}
