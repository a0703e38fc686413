/*
 * Forwards any click on its view to QReaderSelectSexAct.confirmSex for the screen it was built
 * with.
 */
package com.bj.soft.hreader.app;

import android.view.View;

final class ConfirmSexClickListener implements View.OnClickListener {
	private QReaderSelectSexAct activity;

	ConfirmSexClickListener(QReaderSelectSexAct act) {
		activity = act;
	}

	public final void onClick(View v) {
		QReaderSelectSexAct.confirmSex(activity);
	}
}
