package com.bj.soft.hreader.app;

import android.app.Activity;

import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.download.DownloadHelper;

import org.json.JSONObject;

/**
 * Asks the server for a user (by default the current user's info) on the thread it runs on and
 * hands the answer to the callback on the UI thread; null when the server refuses or can't be
 * reached.
 */
class UserInfoFetcher implements Runnable {
	private Activity activity;
	private UserInfoCallback callback;
	private String path;
	private String params;

	/**
	 * Default request: the current user's info, with no extra parameters.
	 */
	UserInfoFetcher(Activity activity, UserInfoCallback callback) {
		this(activity, callback, "user/info", "");
	}

	UserInfoFetcher(Activity activity, UserInfoCallback callback, String path, String params) {
		this.activity = activity;
		this.callback = callback;
		this.path = path;
		this.params = params;
	}

	@Override
	public void run() {
		JSONObject answer = DownloadHelper.requestServer(path, params);
		// A code other than 0, a missing code (-1), or data without a userId gives null.
		final QReaderUserInfo userInfo = answer == null || answer.optInt("code", -1) != 0 ? null
				: QReaderUserInfo.fromJson(answer.optJSONObject("data"));
		// The callback runs on the UI thread even when the request failed.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				callback.onUserInfoReady(userInfo);
			}
		});
	}
}
