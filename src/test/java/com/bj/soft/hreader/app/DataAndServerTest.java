/*
 * Robolectric tests of the data layer against the test book server. They cover shelf rows in the
 * database, the stored user across a restart and a sign-out, sign-in by identity, chapter list and
 * chapter file downloads, VIP gating and the shelf update check. Asynchronous loads report through
 * listeners that fill one-element arrays, and idleUntil runs the main looper until those arrays
 * change.
 */
package com.bj.soft.hreader.app;

import static org.junit.Assert.*;

import android.app.Activity;

import com.bj.soft.hreader.TestServer;
import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.bookstore.UserAssertListener;
import com.bj.soft.hreader.bookstore.ChaplistDownloadListener;
import com.bj.soft.hreader.reader.ChapterCache;
import com.bj.soft.hreader.utils.UserStore;

import bookserver.BookServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DataAndServerTest {
	private BookServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// Starting the server also clears the in-memory user, so each test begins with no user in
		// memory. A plain Activity serves as the context for loads.
		server = TestServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Signs in with the given query parameters, then caches the user in memory and saves it. Tests
	 * call it several times to compare user ids.
	 */
	private QReaderUserInfo register(String params) {
		QReaderUserInfo user = QReaderUserInfo.fromJson(DownloadHelper.requestServer("user/login", params).optJSONObject("data"));
		UserStore.setUser(user);
		DownloadHelper.saveUserInfo(user);
		return user;
	}

	@Test
	public void shelfRowsRoundTrip() {
		QReaderBookInfo book = new QReaderBookInfo();
		book.mBookId = "10002";
		book.mBookName = "b";
		book.mChapIdlast = 2;
		book.mAddTime = 5;
		DownloadHelper.addShelfBook(book);
		// After the update the name is renamed but mAddTime stays 5 rather than 9, so
		// updateShelfBook doesn't write the add time. The update flag is set separately by
		// setBookUpdate.
		book.mBookName = "renamed";
		book.mAddTime = 9;
		DownloadHelper.updateShelfBook(book);
		DownloadHelper.setBookUpdate("10002", 1);
		QReaderBookInfo stored = DownloadHelper.queryShelfBook("10002");
		assertEquals("renamed", stored.mBookName);
		assertEquals(5, stored.mAddTime);
		assertEquals(1, stored.mHasUpdate);
		assertEquals(1, DownloadHelper.queryShelfBooks().size());
		assertNull(DownloadHelper.queryShelfBook("1"));
	}

	@Test
	public void storedUserSurvivesRestartAndSignOutKeepsIt() {
		QReaderUserInfo user = register(LoginUtils.buildLoginParams("code-a", 1, "", ""));
		DownloadHelper.saveUserProfile(user);
		assertTrue(DownloadHelper.isLogin());
		// Clearing the memory copy stands in for a restart: getUser then reads the stored user
		// back with the same id.
		UserStore.clearUser();
		assertEquals(user.mUserId, UserStore.getUser().mUserId);
		// Signing out ends the logged-in state but leaves the stored user readable, so getUser
		// still returns the same id.
		LoginUtils.clearUserInfo();
		assertFalse(DownloadHelper.isLogin());
		assertEquals(user.mUserId, UserStore.getUser().mUserId);
		// The state is "ttak", at least one more character, and four digits at the end.
		assertTrue(LoginUtils.generateState().matches("ttak.+\\d{4}"));
	}

	@Test
	public void sameIdentitySignsInAsOneUser() {
		// The same WeChat code twice gives one id. QQ with the same openid but a different token
		// also gives one id, so the openid decides the identity. The WeChat and QQ users differ.
		String wx = LoginUtils.buildLoginParams("code-b", 1, "", "");
		assertEquals(register(wx).mUserId, register(wx).mUserId);
		String qq = LoginUtils.buildLoginParams("", 2, "token", "openid-1");
		assertEquals(register(qq).mUserId, register(LoginUtils.buildLoginParams("", 2, "other", "openid-1")).mUserId);
		assertNotEquals(register(wx).mUserId, register(qq).mUserId);
	}

	@Test
	public void chapterListDownloadFillsCache() throws Exception {
		QReaderBookInfo book = new QReaderBookInfo();
		book.mBookId = "10001";
		// -1 means not finished yet and failure writes 0, so the wait ends on either outcome and
		// the size assertion tells them apart.
		final int[] size = { -1 };
		DownloadHelper.loadChapterList(activity, book, false, new ChaplistDownloadListener() {
			public void chapListDownSucceed(String id, int n) {
				size[0] = n;
			}

			public void chapListDownFailed(String id) {
				size[0] = 0;
			}
		});
		TestServer.idleUntil(() -> size[0] >= 0);
		assertEquals(4, size[0]);
		// Chapter 3 of book 10001 is flagged VIP in the downloaded list, which is what
		// vipChapterOnlyForVipUser relies on.
		assertEquals(1, ChapterCache.loadChapterList("10001").getByChapterId(3).getIsVIP());
	}

	/**
	 * Requests one chapter file and waits for either listener. It returns "ok" on success or the
	 * failure message.
	 */
	private String loadChapter(int chapId) throws Exception {
		final String[] result = { null };
		DownloadHelper.loadChapterFile(activity, "10001", chapId, 1, new UserAssertListener() {
			public void userAssertSucceed(String b, int c, String r) {
				result[0] = "ok";
			}

			public void userAssertFailed(String b, int c, String msg) {
				result[0] = msg;
			}
		});
		TestServer.idleUntil(() -> result[0] != null);
		return result[0];
	}

	@Test
	public void vipChapterOnlyForVipUser() throws Exception {
		QReaderUserInfo user = register(LoginUtils.buildLoginParams("code-c", 1, "", ""));
		// Even with auto-buy on, a non-VIP user is refused chapter 3 and no file is written. After
		// setVip on the server, the same request succeeds and writes a non-empty file.
		DownloadHelper.setAutoBuy(true);
		assertEquals("本章为VIP章节，请开通VIP后阅读", loadChapter(3));
		assertFalse(new File(ChapterCache.getChapterFilePath("10001", "3")).exists());
		server.setVip(user.mUserId, true);
		assertEquals("ok", loadChapter(3));
		assertTrue(DownloadHelper.readFile(new File(ChapterCache.getChapterFilePath("10001", "3"))).length() > 0);
	}

	@Test
	public void updateCheckMarksOnlyBooksWithNewChapters() throws Exception {
		// 10002 goes on the shelf at its latest chapter id from the book detail and 10001 at
		// chapter 1. So only 10001, whose list has four chapters, should be flagged.
		JSONObject detail = DownloadHelper.requestServer("book/detail", "&bookId=10002").getJSONObject("data");
		for (String id : new String[] { "10001", "10002" }) {
			QReaderBookInfo book = new QReaderBookInfo();
			book.mBookId = id;
			book.mChapIdlast = id.equals("10002") ? detail.getInt("lastChapId") : 1;
			DownloadHelper.addShelfBook(book);
		}
		final boolean[] done = { false };
		// The callback runs when the check has finished, and the flags are only read after it.
		BookUpdateHelper.checkUpdate(activity, new ArrayList(DownloadHelper.queryShelfBooks()), () -> done[0] = true);
		TestServer.idleUntil(() -> done[0]);
		assertEquals(1, DownloadHelper.queryShelfBook("10001").mHasUpdate);
		assertEquals(0, DownloadHelper.queryShelfBook("10002").mHasUpdate);
	}
}
