/*
 * Click handler for the clear-cache entry: it asks for confirmation in a tips dialog, and
 * confirming starts the clean with a listener that toasts when it is done.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

final class CleanCacheClickListener implements View.OnClickListener {

	private HReaderSettingAct activity;

	CleanCacheClickListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Cleans only after the user confirms.
		HReaderSettingAct.showTipsDialog(activity, "您确定要清除缓存吗?", true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HReaderSettingAct.startCleanCache(activity, new CleanCacheListener(activity));
			}
		}, null);
	}

}
