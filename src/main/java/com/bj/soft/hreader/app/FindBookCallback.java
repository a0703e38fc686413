package com.bj.soft.hreader.app;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.download.DownloadHelper;

import java.util.ArrayList;

// The books a new reader finds on the shelf; once the server has answered, not asked again.
final class FindBookCallback implements FindBookListener {
	private QReaderHomeActivity activity;

	FindBookCallback(QReaderHomeActivity act) {
		activity = act;
	}

	@Override
	public final void onBooksFound(ArrayList booklist) {
		// On null no mark is stored, so the query can be made again.
		if (booklist == null) {
			return;
		}
		for (Object o : booklist) {
			QReaderBookInfo book = (QReaderBookInfo) o;
			// Books already on the shelf keep their times; only new ones are added.
			if (DownloadHelper.queryShelfBook(book.mBookId) == null) {
				// Both times are set to now, so new books sort as just opened.
				book.mLastOpenTime = book.mAddTime = System.currentTimeMillis();
				DownloadHelper.addShelfBook(book);
			}
		}
		DownloadHelper.setPrefString("qr_find_book_key", "1");
		activity.refreshBookshelf();
	}
}
