package com.bj.soft.hreader.setting;

import android.widget.SeekBar;

import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.push.ReaderUtils;

/**
 * Brightness slider. Each move is both saved and applied at once, and it turns the follow-system
 * switch off.
 */
final class ScreenLightSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private HReaderSettingAct activity;

	ScreenLightSeekBarListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only the user's moves count; setting the stored value in onCreate changes nothing.
		if (!fromUser) {
			return;
		}
		DownloadHelper.setSavedBrightness(progress);
		DownloadHelper.setBrightness(activity, progress);
		// A chosen brightness no longer follows the system's.
		DownloadHelper.setAutoBrightness(false);
		// Keeps the follow-system icon in step with the flag just cleared.
		activity.followLightSwitch.setImageResource(ReaderUtils.getResourceId(activity.getApplicationContext(), "drawable", "hreader_switch_off"));
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

}
