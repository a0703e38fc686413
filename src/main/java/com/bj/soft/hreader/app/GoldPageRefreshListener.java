/*
 * On a swipe, calls startGoldPageRefresh with false, shows the refresh spinner, then asks the home
 * screen to reload the gold page.
 */
package com.bj.soft.hreader.app;

import android.support.v4.widget.SwipeRefreshLayout;

final class GoldPageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	private QReaderHomeActivity activity;

	GoldPageRefreshListener(QReaderHomeActivity act) {
		activity = act;
	}

	public final void onRefresh() {
		QReaderHomeActivity.startGoldPageRefresh(activity, false);
		activity.goldPageRefresh.setRefreshing(true);
		QReaderHomeActivity.reloadGoldPage(activity);
	}
}
