package com.bj.soft.hreader.app;

// Ends a tap sequence of showToastChannel that got no second tap in time.
final class ClickCountResetTask implements Runnable {
	private QReaderBaseActivity activity;

	ClickCountResetTask(QReaderBaseActivity act) {
		activity = act;
	}

	public final void run() {
		// Clears the count whenever it runs, whatever the count was.
		activity.mClickCount = 0;
	}
}
