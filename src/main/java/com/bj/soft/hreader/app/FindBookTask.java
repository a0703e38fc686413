package com.bj.soft.hreader.app;

import android.app.Activity;

// Asks the server which books a new reader should find on the shelf.
final class FindBookTask extends RecommendListTask {
	FindBookTask(Activity activity, FindBookListener listener) {
		// Same request and parsing as RecommendListTask, with only another server path.
		super(activity, listener, "book/find");
	}
}
