/*
 * Dismisses the dialog it was built with whenever its view is clicked, and does nothing else.
 */
package com.bj.soft.hreader.app;

import android.app.Dialog;
import android.view.View;

final class DialogDismissOnClickListener implements View.OnClickListener {
	private Dialog dialog;

	DialogDismissOnClickListener(QReaderBaseActivity act, Dialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}
}
