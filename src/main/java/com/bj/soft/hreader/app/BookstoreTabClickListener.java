/*
 * On click, moves the home pager to page 1, which HomePageChangeListener fills with the bookstore.
 */
package com.bj.soft.hreader.app;

import android.view.View;

final class BookstoreTabClickListener implements View.OnClickListener {
	private QReaderHomeActivity activity;

	BookstoreTabClickListener(QReaderHomeActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		activity.viewPager.setCurrentItem(1);
	}
}
