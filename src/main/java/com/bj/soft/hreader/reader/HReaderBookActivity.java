package com.bj.soft.hreader.reader;

import android.app.Activity;
import android.content.Intent;

import com.bj.soft.hreader.app.QReaderBaseActivity;
import com.bj.soft.hreader.bean.QReaderBookInfo;

// The reading screen: one chapter's text at a time.
public class HReaderBookActivity extends QReaderBaseActivity {

	public static void launch(Activity activity, QReaderBookInfo bookInfo, String bookId, int chapId, String chapName, int offset) {
		Intent intent = new Intent(activity, HReaderBookActivity.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("chapId", chapId);
		intent.putExtra("chapName", chapName);
		intent.putExtra("offset", offset);
		activity.startActivity(intent);
	}
}
