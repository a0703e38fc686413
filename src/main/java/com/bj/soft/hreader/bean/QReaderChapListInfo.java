package com.bj.soft.hreader.bean;

import java.util.ArrayList;

/**
 * A book's chapter list in the server's order. A list position and a chapter id are different
 * things: getChapterByListId takes a position, getByChapterId an id.
 */
public class QReaderChapListInfo {
	private ArrayList<QReaderChapInfo> mChapterinfos = new ArrayList<QReaderChapInfo>();

	/**
	 * Returns the live list; adding to it changes this chapter list.
	 */
	public ArrayList<QReaderChapInfo> getChapterinfos() {
		return mChapterinfos;
	}

	public QReaderChapInfo getChapterByListId(int position) {
		// Out of range gives null instead of throwing.
		if (position < 0 || position >= mChapterinfos.size()) {
			return null;
		}
		return mChapterinfos.get(position);
	}

	public QReaderChapInfo getByChapterId(int chapId) {
		// Linear scan; with duplicate ids the first in list order wins.
		for (QReaderChapInfo info : mChapterinfos) {
			if (info.getChapId() == chapId) {
				return info;
			}
		}
		return null;
	}
}
