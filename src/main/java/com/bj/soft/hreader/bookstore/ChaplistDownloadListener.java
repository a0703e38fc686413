/*
 * Outcome of a chapter list download; size is the number of chapters received.
 */
package com.bj.soft.hreader.bookstore;

public interface ChaplistDownloadListener {
	void chapListDownSucceed(String book_id, int size);

	void chapListDownFailed(String book_id);
}
