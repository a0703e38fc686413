/*
 * On click, moves the home pager to page 0, refreshes the bookshelf, then reports a bookshelf_at
 * event through DownloadHelper.
 */
package com.bj.soft.hreader.app;

import android.view.View;

import com.bj.soft.hreader.download.DownloadHelper;

final class BookshelfTabClickListener implements View.OnClickListener {
	private QReaderHomeActivity activity;

	BookshelfTabClickListener(QReaderHomeActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		activity.viewPager.setCurrentItem(0);
		activity.refreshBookshelf();
		
		DownloadHelper.reportEvent(activity, "bookshelf_at");
	}
}
