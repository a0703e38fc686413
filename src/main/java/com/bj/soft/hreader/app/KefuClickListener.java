/*
 * Calls showKfDialog on the home screen with the stored user's id, or with an empty string when
 * UserStore has no user.
 */
package com.bj.soft.hreader.app;

import android.view.View;

import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.utils.UserStore;

final class KefuClickListener implements View.OnClickListener {
	private QReaderHomeActivity activity;

	KefuClickListener(QReaderHomeActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		QReaderUserInfo user = UserStore.getUser();
		activity.showKfDialog(user == null ? "" : user.mUserId);
	}
}
