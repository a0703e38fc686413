/*
 * Toggles the volume-key page-turn setting on each click. It reads the current value from
 * DownloadHelper, swaps the activity's switch icon to the opposite state and stores the inverted
 * value, so the icon and the stored flag stay in step.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.push.ReaderUtils;

final class VolumePageSwitchListener implements View.OnClickListener{

	private HReaderSettingAct activity;

	VolumePageSwitchListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Two clicks return to the starting state: true becomes false with the off icon, then
		// false becomes true with the on icon.
		if (DownloadHelper.isVolumePageTurn() == true) {
			int switchIconId = ReaderUtils.getResourceId(activity.getApplicationContext(), "drawable", "hreader_switch_off");

			activity.volumePageSwitch.setImageResource(switchIconId);
			DownloadHelper.setVolumePageTurn(false);
		} else {
			int switchIconId = ReaderUtils.getResourceId(activity.getApplicationContext(), "drawable", "hreader_switch_on");
			activity.volumePageSwitch.setImageResource(switchIconId);
			DownloadHelper.setVolumePageTurn(true);
		}
	}

}
