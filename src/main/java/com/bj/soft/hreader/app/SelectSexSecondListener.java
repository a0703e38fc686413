package com.bj.soft.hreader.app;

import android.view.View;

final class SelectSexSecondListener implements View.OnClickListener {
	private QReaderSelectSexAct activity;

	SelectSexSecondListener(QReaderSelectSexAct act) {
		activity = act;
	}

	public final void onClick(View v) {
		activity.selectWomen();
	}
}
