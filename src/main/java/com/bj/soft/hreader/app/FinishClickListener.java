/*
 * Closes the home screen whenever the view it is set on is clicked.
 */
package com.bj.soft.hreader.app;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	private QReaderHomeActivity activity;

	FinishClickListener(QReaderHomeActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
