/*
 * Forwards each click to showToastChannel, whose tap count ClickCountResetTask later clears.
 */
package com.bj.soft.hreader.app;

import android.view.View;

final class ShowToastChannelListener implements View.OnClickListener {
	private QReaderBaseActivity activity;

	ShowToastChannelListener(QReaderBaseActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		activity.showToastChannel();
	}
}
