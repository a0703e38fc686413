/*
 * Re-checks the phone field after every edit and updates the login screen's get-code button. The
 * other two TextWatcher callbacks do nothing.
 */
package com.bj.soft.hreader.app;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.bj.soft.hreader.download.DownloadHelper;

final class PhoneNumberWatcher implements TextWatcher {
	private QReaderLoginActivity activity;
	PhoneNumberWatcher(QReaderLoginActivity act)
	{
		activity = act;
	}
	@Override
	public final void afterTextChanged(final Editable s) {
		// The get-code button is enabled and orange only for a valid number.
		if (DownloadHelper.isValidPhoneNumber(s.toString())) {
			activity.getVerifyCodeButton.setEnabled(true);
			activity.getVerifyCodeButton.setTextColor(Color.parseColor("#fff98700"));
		} else {
			activity.getVerifyCodeButton.setEnabled(false);
			activity.getVerifyCodeButton.setTextColor(Color.parseColor("#ffcccccc"));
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
