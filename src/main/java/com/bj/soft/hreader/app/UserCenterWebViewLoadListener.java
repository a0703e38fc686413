package com.bj.soft.hreader.app;

import android.text.TextUtils;
import android.view.View;

import com.bj.soft.hreader.bookstore.QReaderWebView;
import com.bj.soft.hreader.bookstore.QReaderWebViewLoad;

/**
 * Maps user center web view states to UI, as BookstoreWebViewLoadListener does for the bookstore.
 */
final class UserCenterWebViewLoadListener implements QReaderWebViewLoad {
	private QReaderHomeActivity activity;

	UserCenterWebViewLoadListener(QReaderHomeActivity act) {
		activity = act;
	}

	@Override
	public final void loadResult(QReaderWebView webview, int state, Object result) {
		switch (state) {
		// Failed: show the error layout and stop the pull-to-refresh spinner.
		case 0:
			activity.userCenterErrorLayout.setVisibility(View.VISIBLE);
			QReaderHomeActivity.finishUserCenterRefresh(activity);
			break;
		// Finished, with or without error: only the spinner stops; states 0 and 6 handle the error
		// layout.
		case 3:
			QReaderHomeActivity.finishUserCenterRefresh(activity);
			break;
		case 4:
			// back leaves the app on the start page and on pages that ask for the bookshelf
			String url = activity.userCenterView.getUrl();
			// The marker is compared in lower case, so any case counts; the start page prefix must
			// match as written.
			activity.userCenterBackPending = !TextUtils.isEmpty(url)
					&& (url.toLowerCase().indexOf("gobackbookshelf") > 0
							|| url.startsWith("http://client.bookreader.example/bs/user.html"));
			break;
		case 5:
			// A null progress is ignored; 100 hides the bar and ends the refresh.
			if (result != null) {
				int progress = (Integer) result;
				if (progress == 100) {
					activity.userCenterProgress.setVisibility(View.GONE);
					QReaderHomeActivity.finishUserCenterRefresh(activity);
				} else {
					activity.userCenterProgress.setVisibility(View.VISIBLE);
					activity.userCenterProgress.setProgress(progress);
				}
			}
			break;
		// Loaded without error: hides the error layout a previous failure showed.
		case 6:
			activity.userCenterErrorLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
