package com.bj.soft.hreader.app;

import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.market.MarketBookProvider;

import java.util.ArrayList;

// Today's recommendations become the shelf's welfare entries; a failed fetch is tried next start.
final class RecommendListCallback implements FindBookListener {
	private QReaderHomeActivity activity;
	private int date;

	RecommendListCallback(QReaderHomeActivity act, int date) {
		activity = act;
		this.date = date;
	}

	@Override
	public final void onBooksFound(ArrayList booklist) {
		if (booklist == null) {
			return;
		}
		MarketBookProvider.saveRecommendBooks(booklist);
		// The date is stored only after the books are saved, so a failure leaves the old date.
		DownloadHelper.setPrefInt("qreader_recommend_book_date", date);
		activity.refreshBookshelf();
	}
}
