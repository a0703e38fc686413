package com.bj.soft.hreader.app;

import android.app.Activity;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.download.DownloadHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class BookUpdateHelper {

	// Hands the shelf books, last opened first, to the listener.
	public static void queryBooks(Activity activity, FindBookListener listener) {
		listener.onBooksFound(DownloadHelper.queryShelfBooks());
	}

	/**
	 * Asks the server in the background which of the books have chapters past their last known
	 * one and marks those as updated; the callback runs on the UI thread either way.
	 */
	public static void checkUpdate(final Activity activity, final ArrayList books, final SimpleCallback callback) {
		new Thread(new Runnable() {
			public void run() {
				// Pairs of book id and last chapter id, joined by commas: two books give
				// "12:40,15:7".
				StringBuilder param = new StringBuilder();
				// An empty list still sends a request, with an empty books value.
				for (Object o : books) {
					QReaderBookInfo book = (QReaderBookInfo) o;
					param.append(param.length() == 0 ? "" : ",").append(book.mBookId).append(':').append(book.mChapIdlast);
				}
				// A failed request marks no book, and the callback still runs.
				JSONObject answer = DownloadHelper.requestServer("book/update", "&books=" + param);
				JSONArray ids = answer == null ? null : answer.optJSONArray("data");
				for (int i = 0; ids != null && i < ids.length(); i++) {
					// Only ever sets the mark; books missing from the answer keep their old mark.
					DownloadHelper.setBookUpdate(ids.optString(i), 1);
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						callback.onFinished();
					}
				});
			}
		}, "thread_book_update").start();
	}
}
