/*
 * Click handler that closes the settings screen by finishing the activity it was built with.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	private HReaderSettingAct activity;

	BackClickListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// finish() adds the push-right animation.
		activity.finish();
	}

}
