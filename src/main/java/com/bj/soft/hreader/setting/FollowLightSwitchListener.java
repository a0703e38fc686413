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
			int main_color_id = ReaderUtils.getResourceId(activity.getApplicationContext(), "drawable", "hreader_switch_off");

			activity.followLightSwitch.setImageResource(main_color_id);
			DownloadHelper.setAutoBrightness(false);
			DownloadHelper.setBrightness(activity, DownloadHelper.getSavedBrightness(activity.getApplicationContext()));
		} else {
			int main_color_id = ReaderUtils.getResourceId(activity.getApplicationContext(), "drawable", "hreader_switch_on");
			activity.followLightSwitch.setImageResource(main_color_id);
			DownloadHelper.setAutoBrightness(true);
			DownloadHelper.setBrightness(activity, -1);
		}
	}

}
