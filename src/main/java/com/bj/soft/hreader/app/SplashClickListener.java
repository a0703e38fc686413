/*
 * Forwards each click to QReaderSplashActivity.openWirelessSettings for the splash screen it was
 * built with.
 */
package com.bj.soft.hreader.app;

import android.view.View;

final class SplashClickListener implements View.OnClickListener {
	private QReaderSplashActivity activity;

	SplashClickListener(QReaderSplashActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		QReaderSplashActivity.openWirelessSettings(activity);
	}
}
