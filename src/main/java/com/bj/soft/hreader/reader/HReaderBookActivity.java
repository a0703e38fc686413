/*
 * Shows one downloaded chapter text at a time and moves through the book's cached chapter list.
 * onCreate reads book id, chapter, name and offset from the extras that launch puts in, loads the
 * list through ChapterCache and shows the chapter. The prev and next buttons step through that
 * list, opening a chapter straight from disk or downloading it first through DownloadHelper. The
 * volume keys scroll by one screen height when the volume-page setting is on, and onPause records
 * the current chapter and scroll position.
 */
package com.bj.soft.hreader.reader;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.app.QReaderBaseActivity;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.bookstore.UserAssertListener;
import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.push.ReaderUtils;
import com.bj.soft.hreader.utils.DialogUtil;

import java.io.File;

/**
 * The reading screen: one chapter's text in a scroll view. The offset is the scroll position in
 * px; leaving the screen saves book, chapter and offset in book_lastread.
 */
public class HReaderBookActivity extends QReaderBaseActivity {

	private String mBookId;
	private int mChapId;
	private String mChapName;
	private QReaderChapListInfo mChapList;
	private TextView mChapNameView;
	private TextView mContentView;
	ScrollView mScrollView;

	/**
	 * The extra keys must match the ones onCreate reads back.
	 */
	public static void launch(Activity activity, QReaderBookInfo bookInfo, String bookId, int chapId, String chapName, int offset) {
		Intent intent = new Intent(activity, HReaderBookActivity.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("chapId", chapId);
		intent.putExtra("chapName", chapName);
		intent.putExtra("offset", offset);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ReaderUtils.getResourceId(getApplicationContext(), "layout", "hreader_book_act"));
		mChapNameView = (TextView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_tv_chap_name"));
		mContentView = (TextView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_tv_content"));
		mScrollView = (ScrollView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_sv_content"));
		Button prevBtn = (Button) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_btn_prev_chap"));
		Button nextBtn = (Button) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_btn_next_chap"));
		prevBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				turnChapter(-1);
			}
		});
		nextBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				turnChapter(1);
			}
		});

		Intent intent = getIntent();
		mBookId = intent.getStringExtra("bookId");
		// Null when no list was saved for this book.
		mChapList = ChapterCache.loadChapterList(mBookId);
		// Missing extras fall back to chapter 1 at the top.
		showChapter(intent.getIntExtra("chapId", 1), intent.getStringExtra("chapName"), intent.getIntExtra("offset", 0));
	}

	/**
	 * On a read failure only a toast appears; fields and views keep the previous chapter, so
	 * onPause still records that one.
	 */
	private void showChapter(int chapId, String chapName, final int offset) {
		String text;
		try {
			text = DownloadHelper.readFile(new File(ChapterCache.getChapterFilePath(mBookId, String.valueOf(chapId))));
		} catch (Exception e) {
			DialogUtil.showToast(this, "章节读取失败", Toast.LENGTH_SHORT);
			return;
		}
		// The fields change only after the text was read, so they always name the chapter on
		// screen.
		mChapId = chapId;
		mChapName = chapName;
		mChapNameView.setText(chapName);
		mContentView.setText(text);
		// After the new text is laid out.
		mScrollView.post(new Runnable() {
			public void run() {
				mScrollView.scrollTo(0, offset);
			}
		});
	}

	// Opens the chapter step places before/after the current one in the chapter list.
	void turnChapter(int step) {
		// The step is applied to the list position, not to the chapter id: with list ids 10, 11,
		// 12 and chapter 11 open, indexOf gives 1 and a step of +1 gives position 2, chapter 12.
		int index = mChapList.getChapterinfos().indexOf(mChapList.getByChapterId(mChapId)) + step;
		final QReaderChapInfo info = mChapList.getChapterByListId(index);
		// A position outside the list yields no chapter; the sign of step picks the first-chapter
		// or last-chapter message.
		if (info == null) {
			DialogUtil.showToast(this, step < 0 ? "已经是第一章了" : "已经是最后一章了", Toast.LENGTH_SHORT);
			return;
		}
		// A chapter already on disk opens at the top without a download.
		if (new File(ChapterCache.getChapterFilePath(mBookId, String.valueOf(info.getChapId()))).exists()) {
			showChapter(info.getChapId(), info.getChapName(), 0);
			return;
		}
		showProgressDialog("正在加载");
		// Both callbacks hide the progress dialog first; success opens the chapter id the callback
		// reports, with the name from the list entry, at the top.
		DownloadHelper.loadChapterFile(this, mBookId, info.getChapId(), info.getIsVIP(), new UserAssertListener() {
			public void userAssertSucceed(String bookid, int chapid, String strResult) {
				hideProgressDialog();
				showChapter(chapid, info.getChapName(), 0);
			}

			public void userAssertFailed(String bookid, int chapid, String strFailedMessage) {
				hideProgressDialog();
				DialogUtil.showToast(HReaderBookActivity.this, strFailedMessage, Toast.LENGTH_SHORT);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume down scrolls forward by the visible height, volume up scrolls back by it.
		if (isVolumePageKey(keyCode)) {
			int page = mScrollView.getHeight();
			mScrollView.scrollBy(0, keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ? page : -page);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The matching key-up is consumed too, so neither half of the press reaches the default
		// handling.
		return isVolumePageKey(keyCode) || super.onKeyUp(keyCode, event);
	}

	private boolean isVolumePageKey(int keyCode) {
		// With the setting off the volume keys keep their normal behaviour.
		return DownloadHelper.isVolumePageTurn()
				&& (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ContentValues values = new ContentValues();
		values.put("book_id", mBookId);
		values.put("chapter_id", mChapId);
		values.put("last_offset", mScrollView.getScrollY());
		values.put("chap_file_name", ChapterCache.getChapterFilePath(mBookId, String.valueOf(mChapId)));
		values.put("chap_name", mChapName);
		values.put("up_time", System.currentTimeMillis());
		// One row per book.
		SQLiteDatabase db = QReaderApplication.database.getDatabase();
		// update returns the number of rows changed; zero means this book has no row yet, so one
		// is inserted.
		if (db.update("book_lastread", values, "book_id=?", new String[] { mBookId }) == 0) {
			db.insert("book_lastread", null, values);
		}
	}
}
