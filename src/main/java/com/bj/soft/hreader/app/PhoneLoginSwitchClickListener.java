/*
 * On click, hides the login-type choice layout and shows the phone input layout in its place.
 */
package com.bj.soft.hreader.app;

import android.view.View;

final class PhoneLoginSwitchClickListener implements View.OnClickListener {
	private QReaderLoginActivity activity;
	PhoneLoginSwitchClickListener(QReaderLoginActivity act)
	{
		activity = act;
	}
	@Override
	public final void onClick(final View v) {
		activity.selectLoginTypeLayout.setVisibility(View.GONE);
		activity.inputPhoneLayout.setVisibility(View.VISIBLE);

	}
}
