/*
 * On a swipe refresh, calls QReaderHomeActivity.startUserCenterRefresh with false, keeps the
 * spinner showing, and reloads the user center page.
 */
package com.bj.soft.hreader.app;

import android.support.v4.widget.SwipeRefreshLayout;

final class UserCenterRefreshListener implements
		SwipeRefreshLayout.OnRefreshListener {
	private QReaderHomeActivity activity;

	UserCenterRefreshListener(QReaderHomeActivity act) {
		activity = act;
	}

	public final void onRefresh() {
		QReaderHomeActivity.startUserCenterRefresh(activity, false);
		activity.userCenterRefresh.setRefreshing(true);
		QReaderHomeActivity.reloadUserCenter(activity);
	}
}
