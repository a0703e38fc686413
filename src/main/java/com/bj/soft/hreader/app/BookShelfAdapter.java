/*
 * Backs the home screen's shelf list with a list of QReaderBookInfo. Row gestures become
 * HomeMessageHandler messages, so the adapter never opens or removes a book itself. The handler
 * decides what each message does.
 */
package com.bj.soft.hreader.app;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.market.MarketBookProvider;
import com.bj.soft.hreader.push.ReaderUtils;

import java.util.ArrayList;

/**
 * Shelf rows: the book name and a mark ("推荐" for the welfare entry, "更新" for new chapters).
 * A tap asks the handler to open the book, a long press to remove it.
 */
final class BookShelfAdapter extends BaseAdapter {
	private Handler handler;
	private Activity activity;
	private ArrayList bookInfos;

	BookShelfAdapter(Handler handler, Activity activity, ArrayList bookInfos) {
		this.handler = handler;
		this.activity = activity;
		this.bookInfos = bookInfos;
	}

	/**
	 * Keeps the given list itself rather than a copy, then notifies the view so every row is
	 * rebound from it.
	 */
	void setBookInfos(ArrayList list) {
		bookInfos = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as an empty shelf, so the view never calls getItem on it.
		return bookInfos == null ? 0 : bookInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return bookInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row, not the book, when the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a missing row is inflated; a recycled row is reused. The layout and view ids
			// are looked up by name at run time.
			convertView = View.inflate(activity, ReaderUtils.getResourceId(activity, "layout", "hreader_bookshelf_item"), null);
		}
		final QReaderBookInfo book = (QReaderBookInfo) getItem(position);
		final boolean welfare = MarketBookProvider.isWelfareBook(book);
		((TextView) convertView.findViewById(ReaderUtils.getResourceId(activity, "id", "hreader_tv_bookname")))
				.setText(book.mBookName);
		TextView mark = (TextView) convertView.findViewById(ReaderUtils.getResourceId(activity, "id", "hreader_tv_update"));
		mark.setText(welfare ? "推荐" : "更新");
		// The mark is always shown for the welfare entry, and for other books only when mHasUpdate
		// is above 0. A book with mHasUpdate 0 hides it, which also clears a mark left on a
		// recycled row.
		mark.setVisibility(welfare || book.mHasUpdate > 0 ? View.VISIBLE : View.GONE);
		// Both listeners are set again on every bind, since a recycled row would otherwise still
		// act on the book it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handler.obtainMessage(HomeMessageHandler.OPEN_BOOK, book).sendToTarget();
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				// arg1 carries the row position and arg2 is 0. Returning true consumes the long
				// press, so no click follows it.
				handler.obtainMessage(welfare ? HomeMessageHandler.REMOVE_WELFARE : HomeMessageHandler.REMOVE_BOOK,
						position, 0, book).sendToTarget();
				return true;
			}
		});
		return convertView;
	}
}
