package com.bj.soft.hreader.app;

// The update check has marked the books with new chapters; the shelf shows the marks.
final class BookUpdateCallback implements SimpleCallback {
	private QReaderHomeActivity activity;

	BookUpdateCallback(QReaderHomeActivity act) {
		activity = act;
	}

	/**
	 * Runs on the UI thread, since checkUpdate posts it there.
	 */
	@Override
	public final void onFinished() {
		activity.refreshBookshelf();
	}
}
