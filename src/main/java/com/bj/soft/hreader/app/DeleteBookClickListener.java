/*
 * Remembers a book and its shelf position from construction. On click it hands the book's id and
 * that position to QReaderHomeActivity.deleteBook.
 */
package com.bj.soft.hreader.app;

import android.view.View;

import com.bj.soft.hreader.bean.QReaderBookInfo;

final class DeleteBookClickListener implements View.OnClickListener {
	private QReaderHomeActivity activity;
	private QReaderBookInfo book;
	private int position;

	DeleteBookClickListener(QReaderHomeActivity act, QReaderBookInfo book, int position) {
		activity = act;
		this.book = book;
		this.position = position;
	}

	public final void onClick(View v) {
		QReaderHomeActivity.deleteBook(activity, book.mBookId, position);
	}
}
