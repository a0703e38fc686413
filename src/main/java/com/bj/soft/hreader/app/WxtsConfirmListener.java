package com.bj.soft.hreader.app;

import android.app.Dialog;
import android.view.View;

// Same as the cancel button: closes the dialog, then runs the confirm listener if there is one.
final class WxtsConfirmListener extends DialogDismissClickListener {
	WxtsConfirmListener(QReaderBaseActivity act, View.OnClickListener listener, Dialog dialog) {
		// Adds no behavior of its own to DialogDismissClickListener.
		super(act, listener, dialog);
	}
}
