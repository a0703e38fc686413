/*
 * Reacts to home pager page changes. The first time page 1, 2 or 3 is selected, it loads that
 * page's web address. It then always passes the page to QReaderHomeActivity.switchTab.
 */
package com.bj.soft.hreader.app;

import android.support.v4.view.ViewPager;

import com.bj.soft.hreader.download.DownloadHelper;

final class HomePageChangeListener implements ViewPager.OnPageChangeListener {
	private QReaderHomeActivity activity;

	HomePageChangeListener(QReaderHomeActivity act) {
		activity = act;
	}

	public final void onPageScrollStateChanged(int state) {

	}

	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	public final void onPageSelected(final int page) {

		DownloadHelper.log("readerTest", "onPageSelected position:" + page);

		// The loaded flags are static fields of QReaderHomeActivity, so once set they stay set for
		// later activity instances in the same process. Each flag is set before its load call, so
		// selecting the page again never reloads it. Page 0 loads nothing.
		if (page == 1) {
			if (!QReaderHomeActivity.bookstoreLoaded) {

				QReaderHomeActivity.bookstoreLoaded = true;
				activity.loadBookstore("http://client.bookreader.example/bs/index.html");

			}
		} else if (page == 3) {
			if (!QReaderHomeActivity.userCenterLoaded) {

				QReaderHomeActivity.userCenterLoaded = true;

				activity.loadUserCenter("http://client.bookreader.example/bs/user.html");
			}
		} else if (page == 2) {
			if (!QReaderHomeActivity.goldPageLoaded) {

				QReaderHomeActivity.goldPageLoaded = true;

				activity.loadGoldPage("http://client.bookreader.example/bs/recommon.html");

			}
		}
		QReaderHomeActivity.switchTab(activity, page);
	}
}
