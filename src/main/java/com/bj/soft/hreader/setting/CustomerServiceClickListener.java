package com.bj.soft.hreader.setting;

import android.view.View;

/**
 * Opens the customer service dialog with the user id as it is at click time.
 */
final class CustomerServiceClickListener implements View.OnClickListener {

	private HReaderSettingAct activity;

	CustomerServiceClickListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The dialog shows the current user's id, or nothing without a user.
		activity.showKfDialog(activity.userInfo == null ? "" : activity.userInfo.mUserId);
	}

}
