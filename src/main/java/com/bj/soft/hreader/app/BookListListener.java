/*
 * Passes each found book list, null included, unchanged to QReaderHomeActivity.updateBookshelf for
 * the home screen it was built with.
 */
package com.bj.soft.hreader.app;

import java.util.ArrayList;

final class BookListListener implements FindBookListener {
	private QReaderHomeActivity activity;

	BookListListener(QReaderHomeActivity act) {
		activity = act;
	}

	@Override
	public final void onBooksFound(ArrayList booklist) {
		QReaderHomeActivity.updateBookshelf(activity, booklist);
	}
}
