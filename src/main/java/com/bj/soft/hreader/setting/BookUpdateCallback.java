/*
 * Ends the shelf update chain: when the update check finishes, it hides the settings activity's
 * progress dialog and shows a long "books updated" toast.
 */
package com.bj.soft.hreader.setting;

import android.widget.Toast;

import com.bj.soft.hreader.app.SimpleCallback;

final class BookUpdateCallback implements SimpleCallback {
	
	private HReaderSettingAct activity;
	
	BookUpdateCallback(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onFinished() {
		activity.hideProgressDialog();
		Toast.makeText(activity, "图书已更新", Toast.LENGTH_LONG).show();
	}

}
