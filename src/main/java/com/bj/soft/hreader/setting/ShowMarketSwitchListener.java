/*
 * Click handler for the show-market switch: each click flips DownloadHelper's show-market
 * preference and its image in showMarketSwitch. While the flag is off,
 * MarketBookProvider.getWelfareBook returns null, so no recommended book is handed out.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.push.ReaderUtils;

final class ShowMarketSwitchListener implements View.OnClickListener{

	private HReaderSettingAct activity;

	ShowMarketSwitchListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The stored flag decides the new state; icon and flag change together.
		if (DownloadHelper.isShowMarket() == true) {
			int switchIconId = ReaderUtils.getResourceId(activity.getApplicationContext(), "drawable", "hreader_switch_off");

			activity.showMarketSwitch.setImageResource(switchIconId);
			DownloadHelper.setShowMarket(false);
		} else {
			int switchIconId = ReaderUtils.getResourceId(activity.getApplicationContext(), "drawable", "hreader_switch_on");
			activity.showMarketSwitch.setImageResource(switchIconId);
			DownloadHelper.setShowMarket(true);
		}
	}

}
