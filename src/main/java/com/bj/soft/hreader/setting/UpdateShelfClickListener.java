/*
 * Click handler that shows a progress dialog and then has the settings activity check its shelf
 * books.
 */
package com.bj.soft.hreader.setting;

import android.view.View;

final class UpdateShelfClickListener implements View.OnClickListener {

	private HReaderSettingAct activity;

	UpdateShelfClickListener(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The callbacks of checkShelfBooks hide the dialog.
		activity.showProgressDialog("正在更新图书...");
		activity.checkShelfBooks();
	}

}
