/*
 * Handles the list of shelf books returned by a book query. If the list holds any books, it passes
 * them to BookUpdateHelper.checkUpdate with a BookUpdateCallback bound to the same settings
 * activity. Otherwise it hides the progress dialog and tells the user the shelf is empty.
 */
package com.bj.soft.hreader.setting;

import android.widget.Toast;

import com.bj.soft.hreader.app.BookUpdateHelper;
import com.bj.soft.hreader.app.FindBookListener;
import com.bj.soft.hreader.download.DownloadHelper;

import java.util.ArrayList;

final class BookListCallback implements FindBookListener {
	
	private HReaderSettingAct activity;
	
	BookListCallback(HReaderSettingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onBooksFound(ArrayList booklist) {
		// A null list and an empty list both take the else branch. On the update path the progress
		// dialog stays open until BookUpdateCallback closes it.
		if (booklist != null && booklist.size() > 0) {
			DownloadHelper.log("devTest", "checkBookUpdate----------");
			BookUpdateHelper.checkUpdate(activity, booklist, new BookUpdateCallback(activity));
		}else {
			activity.hideProgressDialog();
			Toast.makeText(activity, "书架没有图书,请添加书籍阅读吧", Toast.LENGTH_LONG).show();
		}
	}

}
