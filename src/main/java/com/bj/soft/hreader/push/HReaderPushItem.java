package com.bj.soft.hreader.push;

// One push message as ReaderUtils.parsePushItem reads it; mPushData is the "pushdata" JSON text.
public class HReaderPushItem {
	public String mPushID;
	public String mPushTitle;
	public String mPushContent;
	public String mPushAction;
	public String mPushData;
}
