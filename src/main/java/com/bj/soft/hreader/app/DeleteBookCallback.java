package com.bj.soft.hreader.app;

// Runs on the UI thread once DeleteBookTask is done.
final class DeleteBookCallback implements Runnable {
	private QReaderHomeActivity activity;

	DeleteBookCallback(QReaderHomeActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		activity.hideProgressDialog();
		// The shelf is reloaded after the delete, so the removed row goes away.
		activity.refreshBookshelf();
	}
}
