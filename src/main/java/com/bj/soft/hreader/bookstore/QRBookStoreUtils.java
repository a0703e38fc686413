/*
 * Fetches one book's detail on a new thread and reports the parsed book or an error message on the
 * UI thread.
 */
package com.bj.soft.hreader.bookstore;

import android.app.Activity;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.download.DownloadHelper;

import org.json.JSONObject;

public class QRBookStoreUtils {

	// Fetches the book's detail in the background; the listener hears on the UI thread.
	public static void getBookDetailInfo(final Activity activity, final String bookId,
			final QRBookDetailInfoGetListener listener) {
		new Thread(new Runnable() {
			public void run() {
				final JSONObject answer = DownloadHelper.requestServer("book/detail", "&bookId=" + bookId);
				// A missing or non-zero code, or data without a bookId, all count as failure.
				final QReaderBookInfo info = answer == null || answer.optInt("code", -1) != 0 ? null
						: QRBookStoreProtocol.parserJson2BookInfo(answer.optJSONObject("data"));
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (info != null) {
							listener.onBookDetailInfoGetSucceed(info);
						} else {
							// No answer at all reports a network failure; otherwise the server's
							// msg, possibly empty, is passed on.
							listener.onBookDetailInfoGetFailed(answer == null ? "网络连接失败" : answer.optString("msg", ""));
						}
					}
				});
			}
		}, "thread_book_detail").start();
	}
}
