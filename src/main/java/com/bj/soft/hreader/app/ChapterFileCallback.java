/*
 * Holds the book, its chapter list, the chapter id and the reading offset until the chapter fetch
 * reports back. It then launches HReaderBookActivity at that place, or toasts the failure message.
 * The progress dialog is closed first in both cases.
 */
package com.bj.soft.hreader.app;

import android.widget.Toast;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.bookstore.UserAssertListener;
import com.bj.soft.hreader.reader.HReaderBookActivity;
import com.bj.soft.hreader.utils.DialogUtil;

// The chapter to read has been fetched: open the reader on it.
final class ChapterFileCallback implements UserAssertListener {
	private QReaderHomeActivity activity;
	private QReaderBookInfo book;
	private QReaderChapListInfo chapList;
	private int chapId;
	private int offset;

	ChapterFileCallback(QReaderHomeActivity act, QReaderBookInfo book, QReaderChapListInfo chapList, int chapId,
			int offset) {
		activity = act;
		this.book = book;
		this.chapList = chapList;
		this.chapId = chapId;
		this.offset = offset;
	}

	@Override
	public void userAssertSucceed(String bookid, int chapid, String strResult) {
		activity.hideProgressDialog();
		// The chapter name comes from the list held here, not from the callback's arguments. A
		// chapter id missing from the list opens with an empty title.
		QReaderChapInfo info = chapList.getByChapterId(chapId);
		HReaderBookActivity.launch(activity, book, book.mBookId, chapId, info == null ? "" : info.getChapName(), offset);
	}

	@Override
	public void userAssertFailed(String bookid, int chapid, String strFailedMessage) {
		activity.hideProgressDialog();
		DialogUtil.showToast(activity, strFailedMessage, Toast.LENGTH_SHORT);
	}
}
