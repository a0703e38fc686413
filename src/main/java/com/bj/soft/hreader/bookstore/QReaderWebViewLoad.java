package com.bj.soft.hreader.bookstore;

/**
 * Load states of a QReaderWebView: 0 failed, 3 finished, 4 page started (the url changed),
 * 5 progress (result: Integer percent), 6 loaded without error.
 */
public interface QReaderWebViewLoad {
	/**
	 * For states 0, 3, 4 and 6, result is a String: the description or the url.
	 */
	void loadResult(QReaderWebView webview, int state, Object result);
}
