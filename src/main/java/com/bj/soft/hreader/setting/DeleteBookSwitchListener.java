/*
 * Click handler for the delete-book switch on the settings screen: each click flips
 * DownloadHelper's isDeleteBookOnRemove preference and shows the matching on or off image in the
 * activity's deleteBookSwitch.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.push.ReaderUtils;

final class DeleteBookSwitchListener implements View.OnClickListener{

	private HReaderSettingAct activity;

	DeleteBookSwitchListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The stored flag decides the new state; icon and flag change together.
		if (DownloadHelper.isDeleteBookOnRemove() == true) {
			int switchIconId = ReaderUtils.getResourceId(activity.getApplicationContext(), "drawable", "hreader_switch_off");

			activity.deleteBookSwitch.setImageResource(switchIconId);
			// The image is set before the flag is stored; both happen in the same click, so they
			// stay in step.
			DownloadHelper.setDeleteBookOnRemove(false);
		} else {
			int switchIconId = ReaderUtils.getResourceId(activity.getApplicationContext(), "drawable", "hreader_switch_on");
			activity.deleteBookSwitch.setImageResource(switchIconId);
			DownloadHelper.setDeleteBookOnRemove(true);
		}
	}

}
