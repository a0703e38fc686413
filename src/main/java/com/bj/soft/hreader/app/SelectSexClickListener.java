package com.bj.soft.hreader.app;

import android.view.View;

final class SelectSexClickListener implements View.OnClickListener {
	private QReaderSelectSexAct activity;

	SelectSexClickListener(QReaderSelectSexAct act) {
		activity = act;
	}

	public final void onClick(View v) {
		QReaderSelectSexAct.confirmSex(activity);
	}
}
