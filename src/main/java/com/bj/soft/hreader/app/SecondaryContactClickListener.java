/*
 * Opens a QQ chat with the id from ReaderUtils.getKfQq2Id, the second contact beside the one
 * PrimaryContactClickListener uses.
 */
package com.bj.soft.hreader.app;

import android.view.View;

import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.push.ReaderUtils;

final class SecondaryContactClickListener implements View.OnClickListener {
	private QReaderCheckOrderActivity activity;
	SecondaryContactClickListener(QReaderCheckOrderActivity act)
	{
		activity = act;
	}
	@Override
	public final void onClick(final View v) {
		DownloadHelper.openQQChat(activity, ReaderUtils.getKfQq2Id(activity.getApplicationContext()));
	}
}
