package com.bj.soft.hreader.app;

import android.app.Dialog;
import android.view.View;

// Closes the dialog, then runs the given listener if there is one.
class DialogDismissClickListener implements View.OnClickListener {
	private View.OnClickListener listener;
	private Dialog dialog;

	DialogDismissClickListener(QReaderBaseActivity act, View.OnClickListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		// Dismissed first, so the dialog is closed even when the listener throws.
		dialog.dismiss();
		if (listener != null) {
			listener.onClick(v);
		}
	}
}
