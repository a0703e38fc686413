/*
 * On a swipe, calls startBookstoreRefresh with false, shows the refresh spinner, then asks the
 * home screen to reload the bookstore.
 */
package com.bj.soft.hreader.app;

import android.support.v4.widget.SwipeRefreshLayout;

final class BookstoreRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	private QReaderHomeActivity activity;

	BookstoreRefreshListener(QReaderHomeActivity act) {
		activity = act;
	}

	public final void onRefresh() {
		QReaderHomeActivity.startBookstoreRefresh(activity, false);
		activity.bookstoreRefresh.setRefreshing(true);
		QReaderHomeActivity.reloadBookstore(activity);
	}
}
