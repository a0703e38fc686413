/*
 * On click, reloads the user center first, then moves the home pager to page 3 and reports a
 * wode_at event.
 */
package com.bj.soft.hreader.app;

import android.view.View;

import com.bj.soft.hreader.download.DownloadHelper;

final class MineTabClickListener implements View.OnClickListener {
	private QReaderHomeActivity activity;

    MineTabClickListener(QReaderHomeActivity act) {
        activity = act;
    }

    public final void onClick(View v) {
    	QReaderHomeActivity.reloadUserCenter(activity);
        activity.viewPager.setCurrentItem(3);
        
        DownloadHelper.reportEvent(activity, "wode_at");
    }
}
