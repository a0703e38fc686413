/*
 * Runs shelf row actions: opening a book, confirming removal of a book with its position, or
 * confirming removal of the welfare entry by its name.
 */
package com.bj.soft.hreader.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bj.soft.hreader.bean.QReaderBookInfo;

/**
 * Shelf row messages from BookShelfAdapter; obj is the book, arg1 its position.
 */
final class HomeMessageHandler extends Handler {
	static final int OPEN_BOOK = 1;
	static final int REMOVE_BOOK = 2;
	static final int REMOVE_WELFARE = 3;

	private QReaderHomeActivity activity;

	HomeMessageHandler(QReaderHomeActivity act) {
		// Bound to the main looper, so messages are handled on the UI thread whatever thread sends
		// them.
		super(Looper.getMainLooper());
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message's obj is cast before the switch, so senders must put a QReaderBookInfo
		// there.
		QReaderBookInfo book = (QReaderBookInfo) msg.obj;
		switch (msg.what) {
		case OPEN_BOOK:
			QReaderHomeActivity.openShelfBook(activity, book);
			break;
		case REMOVE_BOOK:
			QReaderHomeActivity.confirmRemoveBook(activity, book, msg.arg1);
			break;
		case REMOVE_WELFARE:
			activity.confirmDeleteBook(book.mBookName);
			break;
		default:
			break;
		}
	}
}
