package com.bj.soft.hreader.bookstore;

// errorcode 0 means paid.
public interface QReaderAliPayCallback {
	void doCallback(int errorcode, String errormsg);
}
