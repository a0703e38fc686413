/*
 * Runs the book reader the way a user reaches it. setUp puts book 10001 on the shelf and opens
 * home, and each test taps the shelf row and builds the reader from the intent home starts.
 * Chapters come from the test server, so chapter changes are awaited by polling the chapter title.
 * The tests check that the chapter and the scroll offset survive closing and reopening. They also
 * check that the first and VIP chapters block navigation with toasts, and that volume keys scroll
 * only when the setting is on.
 */
package com.bj.soft.hreader.reader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.bj.soft.hreader.TestServer;
import com.bj.soft.hreader.app.QReaderHomeActivity;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.download.DownloadHelper;
import com.zalratec.tiantianaikan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HReaderBookActivityTest {
	private QReaderHomeActivity home;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		QReaderBookInfo b = new QReaderBookInfo();
		b.mBookId = "10001";
		b.mBookName = "山间书院";
		DownloadHelper.addShelfBook(b);
		home = Robolectric.buildActivity(QReaderHomeActivity.class).setup().get();
	}

	// Taps the book on the home shelf and opens the reader the home screen starts.
	private ActivityController<HReaderBookActivity> openFromShelf() throws Exception {
		ListView shelf = home.findViewById(R.id.bookshelf_listview);
		// The shelf fills asynchronously, so the looper is idled until the adapter has rows; the
		// last row is the one clicked.
		TestServer.idleUntil(() -> shelf.getAdapter().getCount() > 0);
		shelf.getAdapter().getView(shelf.getAdapter().getCount() - 1, null, shelf).performClick();
		Intent[] i = new Intent[1];
		TestServer.idleUntil(() -> (i[0] = shadowOf(home).getNextStartedActivity()) != null);
		// The reader is built from the intent home started, so it gets the same extras as in the
		// app.
		return Robolectric.buildActivity(HReaderBookActivity.class, i[0]).setup();
	}

	private static String text(HReaderBookActivity r, int id) {
		return ((TextView) r.findViewById(id)).getText().toString();
	}

	/**
	 * Taps next chapter and waits until the title shows the expected name.
	 */
	private static void next(HReaderBookActivity r, String name) throws Exception {
		r.findViewById(R.id.hreader_btn_next_chap).performClick();
		TestServer.idleUntil(() -> text(r, R.id.hreader_tv_chap_name).equals(name));
	}

	@Test
	public void nextChapterIsResumedFromTheShelf() throws Exception {
		ActivityController<HReaderBookActivity> c = openFromShelf();
		assertEquals("第一章 初到山门", text(c.get(), R.id.hreader_tv_chap_name));
		assertTrue(text(c.get(), R.id.hreader_tv_content).startsWith("清晨的雾气"));
		next(c.get(), "第二章 夜读");
		// Destroying the reader must keep the position, so reopening from the shelf resumes at
		// chapter two.
		c.pause().stop().destroy();
		HReaderBookActivity r = openFromShelf().get();
		assertEquals("第二章 夜读", text(r, R.id.hreader_tv_chap_name));
		assertTrue(text(r, R.id.hreader_tv_content).startsWith("书院的灯火"));
	}

	@Test
	public void vipChapterIsRefusedAndFirstChapterSaysSo() throws Exception {
		HReaderBookActivity r = openFromShelf().get();
		// On chapter one, previous only toasts and changes nothing.
		r.findViewById(R.id.hreader_btn_prev_chap).performClick();
		assertEquals("已经是第一章了", ShadowToast.getTextOfLatestToast());
		next(r, "第二章 夜读");
		// Going on from chapter two reaches a VIP chapter: the reader toasts and keeps chapter two
		// on screen.
		r.findViewById(R.id.hreader_btn_next_chap).performClick();
		TestServer.idleUntil(() -> "本章为VIP章节，请开通VIP后阅读".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("第二章 夜读", text(r, R.id.hreader_tv_chap_name));
		assertTrue(text(r, R.id.hreader_tv_content).startsWith("书院的灯火"));
	}

	@Test
	public void volumeKeysPageOnlyWhenSetAndTheOffsetIsResumed() throws Exception {
		// Writes 300 lines of text into chapter 1's cache file so the page is taller than the
		// scroll view and can scroll.
		DownloadHelper.writeFile(new File(ChapterCache.getChapterFilePath("10001", "1")),
				new String(new char[300]).replace("\0", "字\n"));
		ActivityController<HReaderBookActivity> c = openFromShelf();
		HReaderBookActivity r = c.get();
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
		// With volume paging off, the key is not consumed and nothing scrolls.
		assertFalse(r.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down));
		assertEquals(0, r.mScrollView.getScrollY());
		DownloadHelper.setVolumePageTurn(true);
		assertTrue(r.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down));
		// Two pages down and one page up leave the offset at exactly one view height.
		assertTrue(r.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down));
		assertTrue(r.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, down));
		int y = r.mScrollView.getScrollY();
		assertEquals(r.mScrollView.getHeight(), y);
		c.pause().stop().destroy();
		HReaderBookActivity again = openFromShelf().get();
		// The saved offset is applied by posted work, so the looper is idled before the offset is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(y, again.mScrollView.getScrollY());
	}
}
