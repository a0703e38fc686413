/*
 * Drives the login screen's verification-code button during the wait. Each tick disables the
 * button and shows the seconds left; finishing restores its label, enabled state and colour.
 */
package com.bj.soft.hreader.app;

import android.graphics.Color;
import android.os.CountDownTimer;

final class SmsCountDownTimer extends CountDownTimer {
	private QReaderLoginActivity activity;

	// Always counts down 60 seconds in 1 second steps.
	public SmsCountDownTimer(final QReaderLoginActivity loginActivity,
							 final long millisInFuture, final long countDownInterval) {
		super(60 * 1000, 1000);
		activity = loginActivity;
	}

	@Override
	public final void onFinish() {
		activity.getVerifyCodeButton.setText("获取验证码");
		activity.getVerifyCodeButton.setEnabled(true);
		activity.getVerifyCodeButton.setTextColor(Color
				.parseColor("#fff98700"));
	}

	@Override
	public final void onTick(final long millisUntilFinished) {
		activity.getVerifyCodeButton.setEnabled(false);
		// Integer division truncates, e.g. 59,400 ms left shows 59.
		activity.getVerifyCodeButton.setText("已发送"
				+ millisUntilFinished / 1000);
		activity.getVerifyCodeButton.setTextColor(Color
				.parseColor("#cccccc"));
	}
}
