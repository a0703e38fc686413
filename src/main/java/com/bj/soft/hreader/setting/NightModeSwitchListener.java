/*
 * Click handler for the night-mode switch: each click flips DownloadHelper's night-mode
 * preference, updates the activity's nightModeSwitch image and calls showDayWindow or
 * showNightWindow so the screen changes at once.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.push.ReaderUtils;

final class NightModeSwitchListener implements View.OnClickListener{

	private HReaderSettingAct activity;

	NightModeSwitchListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The stored flag decides the new state; icon and flag change together.
		if (DownloadHelper.isNightMode() == true) {
			int switchIconId = ReaderUtils.getResourceId(activity.getApplicationContext(), "drawable", "hreader_switch_off");

			activity.nightModeSwitch.setImageResource(switchIconId);
			DownloadHelper.setNightMode(false);
			// Without this call the new setting would only be stored, not shown.
			activity.showDayWindow();
		} else {
			int switchIconId = ReaderUtils.getResourceId(activity.getApplicationContext(), "drawable", "hreader_switch_on");
			activity.nightModeSwitch.setImageResource(switchIconId);
			DownloadHelper.setNightMode(true);
			activity.showNightWindow();
		}
	}

}
