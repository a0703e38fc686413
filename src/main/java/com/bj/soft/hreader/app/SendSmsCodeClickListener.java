/*
 * On click, validates the phone number, requests a verification code and starts a fresh 60-second
 * countdown on the activity. An invalid number only shows a toast and returns before any request
 * is made.
 */
package com.bj.soft.hreader.app;

import android.view.View;
import android.widget.Toast;

import com.bj.soft.hreader.download.DownloadHelper;

final class SendSmsCodeClickListener implements View.OnClickListener {
	private QReaderLoginActivity activity;
	SendSmsCodeClickListener(QReaderLoginActivity act)
	{
		activity = act;
	}
	@Override
	public final void onClick(final View v) {
		final String phoneNumberString = activity.phoneEdit.getText()
				.toString();

		if (!DownloadHelper.isValidPhoneNumber(phoneNumberString)) {
			Toast.makeText(
					activity.getApplicationContext(),
					"请输入正确的手机号",
					Toast.LENGTH_LONG).show();
			return;
		}
		QReaderLoginActivity.requestVerifyCode(activity);
		activity.verifyCodeTimer = new SmsCountDownTimer(activity,
				60 * 1000, 1000);
		activity.verifyCodeTimer.start();
	}
}
