/*
 * On click, reads the id from ReaderUtils.getKfQqId and joins that QQ group through DownloadHelper
 * when the id is non-empty. The login screen is closed either way.
 */
package com.bj.soft.hreader.app;

import android.text.TextUtils;
import android.view.View;

import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.push.ReaderUtils;

final class ServiceLinkClickListener implements View.OnClickListener {
	private QReaderLoginActivity activity;
	ServiceLinkClickListener(QReaderLoginActivity act)
	{
		activity = act;
	}
	@Override
	public final void onClick(final View v) {
		String qqCode = ReaderUtils.getKfQqId(activity.getApplicationContext());
		if(!TextUtils.isEmpty(qqCode))
		{
			DownloadHelper.joinQqGroup(activity, qqCode);
		}
		activity.finish();
	}
}
