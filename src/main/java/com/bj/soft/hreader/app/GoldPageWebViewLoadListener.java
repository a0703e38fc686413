/*
 * Reacts to load states from the gold page web view. It toggles the error layout and the progress
 * bar, and ends the pull-to-refresh spinner. Any state not listed is ignored.
 */
package com.bj.soft.hreader.app;

import android.view.View;

import com.bj.soft.hreader.bookstore.QReaderWebView;
import com.bj.soft.hreader.bookstore.QReaderWebViewLoad;

/**
 * Maps gold page web view states to UI, as BookstoreWebViewLoadListener does for the bookstore; the
 * gold page has no back handling.
 */
final class GoldPageWebViewLoadListener implements QReaderWebViewLoad {
	private QReaderHomeActivity activity;

	GoldPageWebViewLoadListener(QReaderHomeActivity act) {
		activity = act;
	}

	@Override
	public final void loadResult(QReaderWebView webview, int state, Object result) {
		switch (state) {
		case 0:
			activity.goldPageErrorLayout.setVisibility(View.VISIBLE);
			QReaderHomeActivity.finishGoldPageRefresh(activity);
			break;
		case 3:
			QReaderHomeActivity.finishGoldPageRefresh(activity);
			break;
		case 5:
			if (result != null) {
				// State 5 must carry an Integer, since the result is cast directly. A null result
				// changes nothing.
				int progress = (Integer) result;
				// Only exactly 100 hides the bar and ends the refresh. For example, 99 shows the
				// bar at 99 and leaves the spinner running.
				if (progress == 100) {
					activity.goldPageProgress.setVisibility(View.GONE);
					QReaderHomeActivity.finishGoldPageRefresh(activity);
				} else {
					activity.goldPageProgress.setVisibility(View.VISIBLE);
					activity.goldPageProgress.setProgress(progress);
				}
			}
			break;
		case 6:
			// This is the only state that hides the error layout again after state 0 showed it.
			activity.goldPageErrorLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
