package com.bj.soft.hreader.app;

import android.support.v4.widget.SwipeRefreshLayout;

final class HomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	private QReaderHomeActivity activity;

	HomeRefreshListener(QReaderHomeActivity act) {
		activity = act;
	}

	public final void onRefresh() {
		QReaderHomeActivity.startBookstoreRefresh(activity, false);
		activity.bookstoreRefresh.setRefreshing(true);
		QReaderHomeActivity.reloadBookstore(activity);
	}
}
