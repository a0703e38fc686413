/*
 * Waits for a chapter list download for a shelf book. On success it opens the requested chapter at
 * the saved offset. On failure it closes the progress dialog and shows a retry toast.
 */
package com.bj.soft.hreader.app;

import android.widget.Toast;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.bookstore.ChaplistDownloadListener;
import com.bj.soft.hreader.download.DownloadQueue;
import com.bj.soft.hreader.reader.ChapterCache;
import com.bj.soft.hreader.utils.DialogUtil;

// The chapter list of a shelf book has been fetched: open the chapter to read.
final class ChapterListCallback implements ChaplistDownloadListener {
	private QReaderHomeActivity activity;
	private QReaderBookInfo book;
	private int chapId;
	private int offset;

	ChapterListCallback(QReaderHomeActivity act, QReaderBookInfo book, int chapId, int offset) {
		activity = act;
		this.book = book;
		this.chapId = chapId;
		this.offset = offset;
	}

	@Override
	public void chapListDownSucceed(String bookId, int size) {
		// Both outcomes drop the id from DownloadQueue.bookIds, so neither success nor failure
		// leaves it there.
		DownloadQueue.bookIds.remove(bookId);
		QReaderChapListInfo chapList = ChapterCache.loadChapterList(bookId);
		// A download that reported success but left no valid list in ChapterCache takes the
		// failure path, which removes the id a second time.
		if (ChapterCache.isValid(chapList)) {
			QReaderHomeActivity.openChapter(activity, book, chapList, chapId, offset, false);
		} else {
			chapListDownFailed(bookId);
		}
	}

	@Override
	public void chapListDownFailed(String bookId) {
		DownloadQueue.bookIds.remove(bookId);
		activity.hideProgressDialog();
		DialogUtil.showToast(activity, "无法获取目录，请稍后重试！", Toast.LENGTH_SHORT);
	}
}
