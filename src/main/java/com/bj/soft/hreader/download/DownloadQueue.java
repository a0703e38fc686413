package com.bj.soft.hreader.download;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ids of the books whose chapter list is being downloaded.
 */
public class DownloadQueue {
	/**
	 * Synchronized for single calls from any thread; iterating over it still needs a lock on the
	 * list.
	 */
	public static final List<String> bookIds = Collections.synchronizedList(new ArrayList<String>());
}
