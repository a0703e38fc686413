/*
 * Click handler for the reading-preference entry; it starts QReaderSelectSexAct over the settings
 * activity with the flag set to true.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

import com.bj.soft.hreader.app.QReaderSelectSexAct;

final class ReadPreferenceClickListener implements View.OnClickListener {

	private HReaderSettingAct activity;

	ReadPreferenceClickListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Opens the preference screen to change the choice.
		QReaderSelectSexAct.start(activity, true);
	}

}
