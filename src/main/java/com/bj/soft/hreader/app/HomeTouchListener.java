package com.bj.soft.hreader.app;

import android.view.MotionEvent;
import android.view.View;

// A touched web page takes the focus (so its input fields get the keyboard); the touch goes on.
final class HomeTouchListener implements View.OnTouchListener {
	HomeTouchListener(QReaderHomeActivity act, byte unused) {
	}

	public final boolean onTouch(View v, MotionEvent event) {
		// Acts only on the down event, and only when the view does not hold focus yet.
		if (event.getAction() == MotionEvent.ACTION_DOWN && !v.hasFocus()) {
			v.requestFocus();
		}
		return false;
	}
}
