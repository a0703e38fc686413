/*
 * The order check screen's confirm button sends the refresh broadcast before finishing, so the
 * broadcast goes out while the activity still exists.
 */
package com.bj.soft.hreader.app;

import android.view.View;

final class CheckOrderConfirmListener implements View.OnClickListener {
	private QReaderCheckOrderActivity activity;
	CheckOrderConfirmListener(QReaderCheckOrderActivity act)
	{
		activity = act;
	}
	@Override
	public final void onClick(final View v) {
		// The screen below refreshes its pay state.
		QReaderCheckOrderActivity.sendRefreshBroadcast(activity);
		activity.finish();
	}
}
