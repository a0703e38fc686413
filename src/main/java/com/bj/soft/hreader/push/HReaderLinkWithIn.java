package com.bj.soft.hreader.push;

// An in-app link from push data.
public class HReaderLinkWithIn {
	public String mActionURL;
}
