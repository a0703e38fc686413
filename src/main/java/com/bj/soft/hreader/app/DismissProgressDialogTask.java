/*
 * Dismisses the activity's progress dialog if there is one and clears the field, so later checks
 * see none showing.
 */
package com.bj.soft.hreader.app;

final class DismissProgressDialogTask implements Runnable {
	private QReaderBaseActivity activity;

	DismissProgressDialogTask(QReaderBaseActivity act) {
		activity = act;
	}

	public final void run() {
		if (activity.mProgressDialog != null) {
			activity.mProgressDialog.dismiss();
			activity.mProgressDialog = null;
		}
	}
}
