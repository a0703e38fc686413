package com.bj.soft.hreader.app;

import android.content.Intent;
import android.text.TextUtils;

import com.bj.soft.hreader.download.DownloadHelper;

// Leaves the splash: to the reading preference on first use, else home with the splash intent's data.
final class SplashNavigateTask implements Runnable {
	private QReaderSplashActivity activity;

	SplashNavigateTask(QReaderSplashActivity act) {
		activity = act;
	}

	public final void run() {
		// An empty saved sex counts as first use.
		if (TextUtils.isEmpty(DownloadHelper.getSex())) {
			QReaderSelectSexAct.start(activity, false);
		} else {
			Intent intent = activity.getIntent();
			QReaderHomeActivity.openHomeWithData(activity, intent.getData(), intent.getExtras());
		}
		// The splash finishes in both cases, so back from the next screen does not return to it.
		activity.finish();
	}
}
