/*
 * On click, stops any load still running in the home screen's bookstore web view and reloads it.
 * Does nothing while that view is null.
 */
package com.bj.soft.hreader.app;

import android.view.View;

final class BookstoreReloadClickListener implements View.OnClickListener {
	private QReaderHomeActivity activity;

	BookstoreReloadClickListener(QReaderHomeActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		if (activity.bookstoreView != null) {
			activity.bookstoreView.stopLoading();
			activity.bookstoreView.reload();
		}
	}
}
