package com.bj.soft.hreader.bookstore;

// The outcome of fetching a chapter: saved as the chapter file, or refused with a message.
public interface UserAssertListener {
	/**
	 * strResult is the server's msg, which may be empty.
	 */
	void userAssertSucceed(String bookid, int chapid, String strResult);

	void userAssertFailed(String bookid, int chapid, String strFailedMessage);
}
