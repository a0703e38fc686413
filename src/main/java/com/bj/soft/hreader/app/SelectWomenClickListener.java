/*
 * Forwards any click on its view to selectWomen on the sex selection screen.
 */
package com.bj.soft.hreader.app;

import android.view.View;

final class SelectWomenClickListener implements View.OnClickListener {
	private QReaderSelectSexAct activity;

	SelectWomenClickListener(QReaderSelectSexAct act) {
		activity = act;
	}

	public final void onClick(View v) {
		activity.selectWomen();
	}
}
