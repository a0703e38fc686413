package com.bj.soft.hreader.app;

import android.app.Activity;

import com.bj.soft.hreader.bookstore.QRBookStoreProtocol;
import com.bj.soft.hreader.download.DownloadHelper;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the books recommended for the saved reading preference; the listener gets them on the
 * UI thread, or null when the server can't be had.
 */
class RecommendListTask implements Runnable {
	private Activity activity;
	private FindBookListener listener;
	private String path;

	RecommendListTask(Activity activity, FindBookListener listener) {
		// Default path for recommendations; FindBookTask passes its own path.
		this(activity, listener, "book/recommend");
	}

	RecommendListTask(Activity activity, FindBookListener listener, String path) {
		this.activity = activity;
		this.listener = listener;
		this.path = path;
	}

	@Override
	public void run() {
		JSONObject answer = DownloadHelper.requestServer(path, "");
		// No answer, a code other than 0, or a missing code (read as -1) all give null.
		final ArrayList list = answer == null || answer.optInt("code", -1) != 0 ? null
				: QRBookStoreProtocol.parserJson2BookList(answer.optJSONArray("data"));
		// The listener is always called on the UI thread, with null included.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				listener.onBooksFound(list);
			}
		});
	}
}
