/*
 * Forwards any click on its view to selectMen on the sex selection screen.
 */
package com.bj.soft.hreader.app;

import android.view.View;

final class SelectMenClickListener implements View.OnClickListener {
	private QReaderSelectSexAct activity;

	SelectMenClickListener(QReaderSelectSexAct act) {
		activity = act;
	}

	public final void onClick(View v) {
		activity.selectMen();
	}
}
