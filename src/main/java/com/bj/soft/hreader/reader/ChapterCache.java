package com.bj.soft.hreader.reader;

import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.download.DownloadHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * A book's chapter list and chapter texts on disk: <book dir>/<book id>/chapters.json and
 * <book dir>/<book id>/<chapter id>.txt.
 */
public class ChapterCache {

	private static File bookDir(String bookId) {
		return new File(DownloadHelper.getBookDir(), bookId);
	}

	public static String getChapterFilePath(String bookId, String chapId) {
		// Example: book "12", chapter "7" gives <book dir>/12/7.txt.
		return new File(bookDir(bookId), chapId + ".txt").getPath();
	}

	// The list saved by saveChapterList, or null when there is none or it can't be read.
	public static QReaderChapListInfo loadChapterList(String bookId) {
		try {
			// Any read or parse error, including an entry without an integer chapId, drops the
			// whole list.
			JSONArray array = new JSONArray(DownloadHelper.readFile(new File(bookDir(bookId), "chapters.json")));
			QReaderChapListInfo list = new QReaderChapListInfo();
			for (int i = 0; i < array.length(); i++) {
				JSONObject chap = array.getJSONObject(i);
				// Chapters keep file order; a missing name gives "" and a missing vip flag 0.
				list.getChapterinfos().add(new QReaderChapInfo(chap.getInt("chapId"),
						chap.optString("chapName", ""), chap.optInt("vip", 0)));
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean saveChapterList(String bookId, JSONArray chapters) {
		// Overwrites any earlier list; the result is what writeFile reports.
		return DownloadHelper.writeFile(new File(bookDir(bookId), "chapters.json"), chapters.toString());
	}

	public static boolean isValid(QReaderChapListInfo list) {
		// Null and empty lists both count as invalid.
		return list != null && list.getChapterinfos().size() > 0;
	}

	// Removes the saved list and makes sure the book's directory exists; the texts stay.
	public static void deleteChapterList(String bookId) {
		File dir = bookDir(bookId);
		dir.mkdirs();
		// When there is no file, delete just returns false.
		new File(dir, "chapters.json").delete();
	}
}
