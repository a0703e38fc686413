package com.bj.soft.hreader.app;

import android.view.View;

final class SelectSexFirstListener implements View.OnClickListener {
	private QReaderSelectSexAct activity;

	SelectSexFirstListener(QReaderSelectSexAct act) {
		activity = act;
	}

	public final void onClick(View v) {
		activity.selectMen();
	}
}
