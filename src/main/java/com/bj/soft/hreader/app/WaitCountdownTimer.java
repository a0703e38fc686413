/*
 * Drives the order check's wait screen; each tick shows the seconds left, and when the count ends
 * the countdown views hide and the prompt, confirm and contact views show.
 */
package com.bj.soft.hreader.app;

import android.os.CountDownTimer;
import android.view.View;

final class WaitCountdownTimer extends CountDownTimer {
	private QReaderCheckOrderActivity activity;

	WaitCountdownTimer(QReaderCheckOrderActivity act, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		activity = act;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Integer division drops the remainder: 4999 ms left shows 4.
		activity.countDownText.setText(String.valueOf(millisUntilFinished / 1000));
	}

	@Override
	public final void onFinish() {
		// The wait is over: the count gives way to the prompt, confirm button and contact lines.
		activity.countDownText.setVisibility(View.GONE);
		activity.summitWaitText.setVisibility(View.GONE);
		activity.promptText.setVisibility(View.VISIBLE);
		activity.confirmButton.setVisibility(View.VISIBLE);
		activity.contactText.setVisibility(View.VISIBLE);
		activity.kfQq1Text.setVisibility(View.VISIBLE);
		activity.kfQq2Text.setVisibility(View.VISIBLE);
	}
}
