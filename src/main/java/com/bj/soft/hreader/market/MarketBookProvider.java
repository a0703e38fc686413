package com.bj.soft.hreader.market;

import android.content.Context;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bookstore.QRBookStoreProtocol;
import com.bj.soft.hreader.download.DownloadHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The recommended books the shelf offers, one at a time, as its welfare entry.
 */
public class MarketBookProvider {
	private static QReaderBookInfo welfareBook;

	/**
	 * Replaces the stored list. A failure midway, such as an element that is no QReaderBookInfo,
	 * still stores the books converted before it.
	 */
	public static void saveRecommendBooks(ArrayList books) {
		JSONArray array = new JSONArray();
		try {
			for (Object o : books) {
				QReaderBookInfo book = (QReaderBookInfo) o;
				array.put(new JSONObject().put("bookId", book.mBookId).put("bookName", book.mBookName)
						.put("startChapId", book.mStartChapId).put("online", book.mOnLine).put("mec", book.mMec)
						.put("lastChapId", book.mChapIdlast));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		DownloadHelper.setPrefString("qreader_recommend_books", array.toString());
	}

	// The stored recommendations in turn (count modulo their number); null when there are none or
	// the market is switched off.
	public static QReaderBookInfo getWelfareBook(Context context, int count) {
		if (!DownloadHelper.isShowMarket()) {
			return null;
		}
		ArrayList<QReaderBookInfo> books;
		try {
			// A stored value that doesn't parse gives null, like an empty list.
			books = QRBookStoreProtocol.parserJson2BookList(new JSONArray(DownloadHelper.getPrefString("qreader_recommend_books", "[]")));
		} catch (Exception e) {
			return null;
		}
		if (books.isEmpty()) {
			return null;
		}
		// Example: with 3 stored books, count 4 picks index 1.
		welfareBook = books.get(count % books.size());
		return welfareBook;
	}

	// Whether the book is the welfare entry last handed out.
	public static boolean isWelfareBook(QReaderBookInfo book) {
		// Identity check: each call parses new objects, so only the instance from the latest
		// getWelfareBook call matches.
		return book != null && book == welfareBook;
	}
}
