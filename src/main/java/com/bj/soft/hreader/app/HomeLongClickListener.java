package com.bj.soft.hreader.app;

import android.view.View;

// Consumes long presses on the web pages, so no text selection or context menu starts.
final class HomeLongClickListener implements View.OnLongClickListener {
	/**
	 * The arguments are not kept, and the listener holds no state.
	 */
	HomeLongClickListener(QReaderHomeActivity act, byte unused) {
	}

	public final boolean onLongClick(View v) {
		return true;
	}
}
