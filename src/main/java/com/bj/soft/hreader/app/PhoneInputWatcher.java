/*
 * Enables the mobile login button only while the trimmed phone input has at least four characters.
 */
package com.bj.soft.hreader.app;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneInputWatcher implements TextWatcher {
	private QReaderLoginActivity activity;
	PhoneInputWatcher(QReaderLoginActivity act)
	{
		activity = act;
	}
	@Override
	public final void afterTextChanged(final Editable s) {
		// Spaces around the input do not count: " 123 " trims to length 3 and disables the button,
		// while "1234" enables it.
		final String inputString = s.toString().trim();
		int length = inputString.length();
		if (length < 4) {
			activity.mobileLoginButton.setEnabled(false);
		} else {
			activity.mobileLoginButton.setEnabled(true);
		}
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
										 final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
									 final int before, final int count) {
	}
}
