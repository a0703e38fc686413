/*
 * Background work started by the clear-cache setting: it walks each entry under the book
 * directory, removes the .txt files inside, then posts the listener to the UI thread.
 */
package com.bj.soft.hreader.setting;

import com.bj.soft.hreader.download.DownloadHelper;

import java.io.File;

/**
 * Deletes the downloaded chapter texts (<bookDir>/<bookId>/<chapId>.txt). The chapter lists and the
 * shelf stay.
 */
final class CleanCacheRunnable implements Runnable {

	private HReaderSettingAct activity;
	private CleanCacheListener listener;

	CleanCacheRunnable(HReaderSettingAct activity, CleanCacheListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public final void run() {
		File[] bookDirs = new File(DownloadHelper.getBookDir()).listFiles();
		// listFiles gives null for a missing or unreadable directory and for plain files, so both
		// levels check for null.
		if (bookDirs != null) {
			for (File dir : bookDirs) {
				File[] files = dir.listFiles();
				for (int i = 0; files != null && i < files.length; i++) {
					if (files[i].getName().endsWith(".txt")) {
						files[i].delete();
					}
				}
			}
		}
		// The listener runs even when deletions fail, as their results are not checked.
		activity.runOnUiThread(listener);
	}

}
