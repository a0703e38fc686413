package com.bj.soft.hreader.app;

import android.view.View;

// Buying VIP goes on in the gold page.
final class VipDialogBuyListener implements View.OnClickListener {
	private QReaderHomeActivity activity;

	VipDialogBuyListener(QReaderHomeActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		activity.vipDialog.dismiss();
		// Page 2 of the home pager is the gold page.
		activity.viewPager.setCurrentItem(2);
	}
}
