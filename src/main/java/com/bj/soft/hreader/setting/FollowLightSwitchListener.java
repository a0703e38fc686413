/*
 * Click handler for the follow-system-brightness switch: each click flips DownloadHelper's
 * auto-brightness preference, updates the activity's followLightSwitch image and applies the
 * brightness that goes with the new state.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.push.ReaderUtils;

final class FollowLightSwitchListener implements View.OnClickListener{

	private HReaderSettingAct activity;

	FollowLightSwitchListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The stored flag decides the new state; icon and flag change together.
		if (DownloadHelper.isAutoBrightness() == true) {
			int switchIconId = ReaderUtils.getResourceId(activity.getApplicationContext(), "drawable", "hreader_switch_off");

			activity.followLightSwitch.setImageResource(switchIconId);
			DownloadHelper.setAutoBrightness(false);
			// Turning it off restores the level the user last chose with the seek bar.
			DownloadHelper.setBrightness(activity, DownloadHelper.getSavedBrightness(activity.getApplicationContext()));
		} else {
			int switchIconId = ReaderUtils.getResourceId(activity.getApplicationContext(), "drawable", "hreader_switch_on");
			activity.followLightSwitch.setImageResource(switchIconId);
			DownloadHelper.setAutoBrightness(true);
			// -1 is what this code passes while brightness follows the system; the saved level is
			// kept for later.
			DownloadHelper.setBrightness(activity, -1);
		}
	}

}
