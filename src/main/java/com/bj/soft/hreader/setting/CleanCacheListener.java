package com.bj.soft.hreader.setting;

import android.widget.Toast;

// Run on the UI thread once the cache is cleaned.
final class CleanCacheListener implements Runnable {

	private HReaderSettingAct activity;

	CleanCacheListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Shown after every clean run.
		Toast.makeText(activity, "清除缓存成功", Toast.LENGTH_LONG).show();
	}

}
