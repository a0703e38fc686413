package com.bj.soft.hreader.app;

import android.view.View;

import com.bj.soft.hreader.bean.QReaderUserInfo;

final class KefuClickListener implements View.OnClickListener {
	private QReaderHomeActivity activity;

	KefuClickListener(QReaderHomeActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		QReaderUserInfo user = com.nostra13.universalimageloader.core.a.d();
		activity.showKfDialog(user == null ? "" : user.mUserId);
	}
}
