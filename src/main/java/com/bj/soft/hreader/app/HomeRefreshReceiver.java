package com.bj.soft.hreader.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bj.soft.hreader.bookstore.QReaderWebActivity;

/**
 * Login changes every page's user; a payment changes the gold page and the user center; a new
 * reading preference changes the bookstore. A login may name a page to open next.
 */
final class HomeRefreshReceiver extends BroadcastReceiver {
	private QReaderHomeActivity activity;

	HomeRefreshReceiver(QReaderHomeActivity act, byte unused) {
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Actions must match the senders' strings exactly; an unknown action is ignored.
		if ("com.zalratec.tiantianaikan.login.refresh".equals(action)) {
			QReaderHomeActivity.reloadBookstore(activity);
			QReaderHomeActivity.reloadGoldPage(activity);
			QReaderHomeActivity.reloadUserCenter(activity);
			String jumpUrl = intent.getStringExtra("jumpurl");
			// The jump page opens only after a login broadcast that carries a non-empty URL.
			if (!TextUtils.isEmpty(jumpUrl)) {
				QReaderWebActivity.starActivity(activity, jumpUrl, "返回", "");
			}
		} else if ("com.zalratec.tiantianaikan.pay.refresh".equals(action)) {
			QReaderHomeActivity.reloadGoldPage(activity);
			QReaderHomeActivity.reloadUserCenter(activity);
		} else if ("com.zalratec.tiantianaikan.check.sex".equals(action)) {
			// A preference change reloads only the bookstore.
			QReaderHomeActivity.reloadBookstore(activity);
		}
	}
}
