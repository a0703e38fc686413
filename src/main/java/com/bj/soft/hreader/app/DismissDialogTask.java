package com.bj.soft.hreader.app;

// Closes a VIP dialog still showing before a new one opens.
final class DismissDialogTask implements Runnable {
	private QReaderHomeActivity activity;

	DismissDialogTask(QReaderHomeActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		// A null dialog, or one already hidden, is left alone.
		if (activity.vipDialog != null && activity.vipDialog.isShowing()) {
			activity.vipDialog.dismiss();
		}
	}
}
