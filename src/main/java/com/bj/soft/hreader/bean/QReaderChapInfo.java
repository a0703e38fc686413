package com.bj.soft.hreader.bean;

/**
 * One entry of a book's chapter list. mIsVIP is 1 for a chapter that only a VIP user may read.
 */
public class QReaderChapInfo {
	/**
	 * The fields are package private; code outside the package uses the getters.
	 */
	int mChapId;
	String mChapName;
	int mIsVIP;

	public QReaderChapInfo(int chapId, String chapName, int isVIP) {
		mChapId = chapId;
		mChapName = chapName;
		mIsVIP = isVIP;
	}

	public int getChapId() {
		return mChapId;
	}

	public String getChapName() {
		return mChapName;
	}

	public int getIsVIP() {
		return mIsVIP;
	}
}
