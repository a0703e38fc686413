/*
 * Closes the splash screen whenever the view it is set on is clicked.
 */
package com.bj.soft.hreader.app;

import android.view.View;

final class SplashFinishClickListener implements View.OnClickListener {
	private QReaderSplashActivity activity;

	SplashFinishClickListener(QReaderSplashActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
