/*
 * On click, stops any running load in the home screen's gold page web view and reloads it. Skipped
 * while that view is null.
 */
package com.bj.soft.hreader.app;

import android.view.View;

final class GoldPageReloadClickListener implements View.OnClickListener {
	private QReaderHomeActivity activity;

	GoldPageReloadClickListener(QReaderHomeActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		if (activity.goldPageView != null) {
			activity.goldPageView.stopLoading();
			activity.goldPageView.reload();
		}

	}
}
