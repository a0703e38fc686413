/*
 * On click, starts the QQ SDK login with the get_user_info scope, reporting to the activity's
 * tencentListener, and shows a starting toast. While the session is still valid, a click does
 * nothing.
 */
package com.bj.soft.hreader.app;

import android.view.View;
import android.widget.Toast;

final class QqLoginClickListener implements View.OnClickListener {
	private QReaderLoginActivity activity;
	QqLoginClickListener(QReaderLoginActivity act)
	{
		activity = act;
	}
	@Override
	public final void onClick(final View v) {
		if (!activity.tencentAuth.isSessionValid()) {
			activity.tencentAuth.login(activity, "get_user_info",
					activity.tencentListener);
			Toast.makeText(
					activity.getApplicationContext(),
					"正在启动QQ..",
					Toast.LENGTH_LONG).show();
		}
	}
}
