/*
 * Closes the VIP dialog, then asks the home activity for recommended books instead.
 */
package com.bj.soft.hreader.app;

import android.view.View;

final class VipDialogCancelListener implements View.OnClickListener {
	private QReaderHomeActivity activity;

	VipDialogCancelListener(QReaderHomeActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		activity.vipDialog.dismiss();
		activity.requestRecommendBooks();
	}
}
