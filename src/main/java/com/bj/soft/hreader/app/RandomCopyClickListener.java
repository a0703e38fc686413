package com.bj.soft.hreader.app;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

// Copies one of the two QQ numbers at random, spreading users over both.
final class RandomCopyClickListener implements View.OnClickListener {
	private Activity activity;
	private TextView first;
	private TextView second;

	RandomCopyClickListener(Activity act, Dialog dialog, TextView first, TextView second) {
		activity = act;
		this.first = first;
		this.second = second;
	}

	public final void onClick(View v) {
		// Each tap draws again at even odds, so two taps may copy different numbers.
		CopyTextClickListener.copy(activity, Math.random() < 0.5 ? first : second);
	}
}
