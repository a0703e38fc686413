/*
 * Turns book JSON, a string from a page or objects from server answers, into QReaderBookInfo; bad
 * entries give null and lists skip them.
 */
package com.bj.soft.hreader.bookstore;

import com.bj.soft.hreader.bean.QReaderBookInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Book JSON as the pages and the server send it: bookId, bookName, startChapId, online, mec,
 * lastChapId.
 */
public class QRBookStoreProtocol {

	public static QReaderBookInfo parserJson2WebBookInfo(String json) {
		try {
			// Malformed JSON throws here and becomes null, the same result as a missing book id.
			return parserJson2BookInfo(new JSONObject(json));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Null without a book id.
	public static QReaderBookInfo parserJson2BookInfo(JSONObject json) {
		if (json == null || json.optString("bookId", "").length() == 0) {
			return null;
		}
		QReaderBookInfo info = new QReaderBookInfo();
		info.mBookId = json.optString("bookId", "");
		info.mBookName = json.optString("bookName", "");
		info.mStartChapId = json.optInt("startChapId", 0);
		info.mOnLine = json.optInt("online", 0);
		// mec defaults to null, not to an empty string.
		info.mMec = json.optString("mec", null);
		info.mChapIdlast = json.optInt("lastChapId", 0);
		return info;
	}

	public static ArrayList<QReaderBookInfo> parserJson2BookList(JSONArray array) {
		ArrayList<QReaderBookInfo> list = new ArrayList<QReaderBookInfo>();
		// A null array gives an empty list; entries that aren't objects or lack a bookId are
		// dropped, so [{"bookId":"7"},{}] yields one book.
		for (int i = 0; array != null && i < array.length(); i++) {
			QReaderBookInfo info = parserJson2BookInfo(array.optJSONObject(i));
			if (info != null) {
				list.add(info);
			}
		}
		return list;
	}
}
