/*
 * Outcome of a book detail fetch: the parsed book, or an error message.
 */
package com.bj.soft.hreader.bookstore;

import com.bj.soft.hreader.bean.QReaderBookInfo;

public interface QRBookDetailInfoGetListener {
	void onBookDetailInfoGetSucceed(QReaderBookInfo bookinfo);

	void onBookDetailInfoGetFailed(String strError);
}
