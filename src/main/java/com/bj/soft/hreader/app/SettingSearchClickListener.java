package com.bj.soft.hreader.app;

import android.view.View;

import com.bj.soft.hreader.bookstore.QReaderWebActivity;
import com.bj.soft.hreader.setting.HReaderSettingAct;

// The right title icon: settings on the user center tab, the store's search page elsewhere.
final class SettingSearchClickListener implements View.OnClickListener {
	private QReaderHomeActivity activity;

	SettingSearchClickListener(QReaderHomeActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		// Index 3 is the user center tab; any other value of the static currentTab opens the store
		// search.
		if (QReaderHomeActivity.currentTab == 3) {
			HReaderSettingAct.launch(activity);
		} else {
			QReaderWebActivity.starActivity(activity, "http://client.bookreader.example/bs/search.html", "返回", "");
		}
	}
}
