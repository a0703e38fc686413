/*
 * A completion callback with no arguments. BookUpdateHelper.checkUpdate runs it on the UI thread.
 */
package com.bj.soft.hreader.app;

public interface SimpleCallback {
	void onFinished();
}
