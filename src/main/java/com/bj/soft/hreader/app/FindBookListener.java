package com.bj.soft.hreader.app;

import java.util.ArrayList;

// Called on the UI thread with a list of QReaderBookInfo, or null when none could be had.
public interface FindBookListener {
	/**
	 * booklist may be null, and every implementation must handle that.
	 */
	void onBooksFound(ArrayList booklist);
}
