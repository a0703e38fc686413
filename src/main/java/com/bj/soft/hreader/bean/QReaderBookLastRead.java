package com.bj.soft.hreader.bean;

/**
 * One row of the book_lastread table: where the reader left a book.
 */
public class QReaderBookLastRead {
	/**
	 * The ids are ints here, unlike the string ids of QReaderBookInfo.
	 */
	public int mBookId;
	public int mChapId;
	public int mLastOffSet;
	public String mChapName;
	public String mChapFileName;
	public long mUpTime;
}
