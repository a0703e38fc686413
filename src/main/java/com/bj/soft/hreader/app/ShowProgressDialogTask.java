package com.bj.soft.hreader.app;

import com.bj.soft.hreader.utils.DialogUtil;

// Replaces a progress dialog already shown, so only one is ever up.
final class ShowProgressDialogTask implements Runnable {
	private QReaderBaseActivity activity;
	private String msg;

	ShowProgressDialogTask(QReaderBaseActivity act, String msg) {
		activity = act;
		this.msg = msg;
	}

	/**
	 * Creates and shows a dialog, so it has to run on the UI thread.
	 */
	public final void run() {
		if (activity.mProgressDialog != null) {
			activity.mProgressDialog.dismiss();
		}
		activity.mProgressDialog = DialogUtil.createProgressDialog(activity, msg);
		activity.mProgressDialog.show();
	}
}
