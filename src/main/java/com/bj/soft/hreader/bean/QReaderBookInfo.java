package com.bj.soft.hreader.bean;

import java.io.Serializable;

/**
 * A book on the shelf or in the store. mChapIdlast is the id of the book's last chapter and
 * mHasUpdate is above 0 while the server has newer chapters than the shelf knows.
 */
public class QReaderBookInfo implements Serializable {
	/**
	 * Kept at 1 so serialized copies stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public String mBookId = "";
	public String mBookName = "";
	public int mHasUpdate = 0;
	public int mChapIdlast = 0;
	public int mStartChapId = 0;
	public int mOnLine = 0;
	public long mAddTime = 0;
	public long mLastOpenTime = 0;
	/**
	 * Null, unlike the string fields, when the source had no mec.
	 */
	public String mMec = null;

	@Override
	public String toString() {
		return mBookId + ":" + mBookName;
	}
}
