/*
 * Removes the shelf record and, if the setting allows, the book's directory. It then posts the
 * callback through runOnUiThread, so the dialog and shelf updates happen on the UI thread.
 */
package com.bj.soft.hreader.app;

import com.bj.soft.hreader.download.DownloadHelper;

import java.io.File;

// Takes the book off the shelf, with its chapter files when the setting says so.
final class DeleteBookTask implements Runnable {
	private String bookId;
	private QReaderHomeActivity activity;
	private DeleteBookCallback callback;

	DeleteBookTask(String bookId, QReaderHomeActivity act, DeleteBookCallback callback) {
		this.bookId = bookId;
		activity = act;
		this.callback = callback;
	}

	@Override
	public void run() {
		DownloadHelper.deleteShelfBook(bookId);
		if (DownloadHelper.isDeleteBookOnRemove()) {
			File dir = new File(DownloadHelper.getBookDir(), bookId);
			// File.delete fails on a non-empty directory, so the files inside go first. A missing
			// directory gives null, and the loop is skipped.
			File[] files = dir.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
			dir.delete();
		}
		activity.runOnUiThread(callback);
	}
}
