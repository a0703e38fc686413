/*
 * Click handler for logging out from the settings screen: after the user confirms in a tips
 * dialog, it clears the stored user, broadcasts a refresh and closes the settings screen.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

import com.bj.soft.hreader.app.LoginUtils;
import com.bj.soft.hreader.app.QReaderLoginActivity;

final class LogoutClickListener implements View.OnClickListener {

	private HReaderSettingAct activity;

	LogoutClickListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Signs out only after the user confirms; the broadcast lets the other screens refresh.
		HReaderSettingAct.showTipsDialog(activity, "您确定要退出登录吗?", true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cleared before the broadcast, so receivers already see the signed-out state.
				LoginUtils.clearUserInfo();
				QReaderLoginActivity.sendRefreshBroadcast(activity.getApplicationContext(), "");
				activity.finish();
			}
		}, null);
	}

}
