package com.bj.soft.hreader.app;

import android.view.View;

import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.utils.DeviceUtils;

// Opens the gold page and hides the prompt dot for today.
final class VipTabClickListener implements View.OnClickListener {
	private QReaderHomeActivity activity;

	VipTabClickListener(QReaderHomeActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		activity.viewPager.setCurrentItem(2);
		// Stored first, so updatePromptDot already reads today's date.
		DownloadHelper.setPrefInt("qr_open_dot_time", DeviceUtils.getCurrentDate());
		QReaderHomeActivity.updatePromptDot(activity);
	}
}
