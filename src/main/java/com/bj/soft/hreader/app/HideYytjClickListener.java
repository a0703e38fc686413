package com.bj.soft.hreader.app;

import android.view.View;

import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.utils.DeviceUtils;

// Removing the welfare entry hides it for the rest of the day.
final class HideYytjClickListener implements View.OnClickListener {
	private QReaderHomeActivity activity;

	HideYytjClickListener(QReaderHomeActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		// Stores today's date, not a time; refreshBookshelf then reads the new value.
		DownloadHelper.setPrefInt("qr_hidden_yytj_time", DeviceUtils.getCurrentDate());
		activity.refreshBookshelf();
	}
}
