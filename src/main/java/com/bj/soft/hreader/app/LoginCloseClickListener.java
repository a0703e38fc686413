/*
 * Finishes the login activity when the view this listener is attached to is clicked.
 */
package com.bj.soft.hreader.app;

import android.view.View;

final class LoginCloseClickListener implements View.OnClickListener {
	private QReaderLoginActivity activity;
	LoginCloseClickListener(QReaderLoginActivity act)
	{
		activity = act;
	}
	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
