package com.bj.soft.hreader.app;

import java.util.ArrayList;

// The shelf books at start: shown, then checked for new chapters.
final class BookListRefreshListener implements FindBookListener {
	private QReaderHomeActivity activity;

	BookListRefreshListener(QReaderHomeActivity act) {
		activity = act;
	}

	@Override
	public final void onBooksFound(ArrayList booklist) {
		// a copy, as updateBookshelf puts the welfare entry into the list it gets
		ArrayList books = booklist == null ? null : new ArrayList(booklist);
		QReaderHomeActivity.updateBookshelf(activity, booklist);
		// An empty or missing shelf has nothing to check, so no update request is made.
		if (books != null && books.size() > 0) {
			QReaderHomeActivity.checkBookUpdate(activity, books);
		}
	}
}
