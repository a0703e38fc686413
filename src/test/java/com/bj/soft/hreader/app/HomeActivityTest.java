/*
 * Robolectric tests of the home activity. They cover the four tabs and the title bar, the
 * bookshelf list and its recommended entry, opening and deleting books, the start-up checks, the
 * three web pages with refresh and retry, back handling, the VIP dialog limits, local broadcasts
 * and the left title text. setUp resets static state that would carry over between tests. open()
 * builds home from the intent that openHomeWithData starts. Helpers build rows straight from
 * bookshelfAdapter and idle the main looper before reading toasts or dialogs.
 */
package com.bj.soft.hreader.app;

import static org.junit.Assert.*;
import static com.bj.soft.hreader.download.DownloadHelper.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.*;
import android.widget.*;

import com.bj.soft.hreader.TestServer;
import com.bj.soft.hreader.bean.*;
import com.bj.soft.hreader.bookstore.QReaderWebView;
import com.bj.soft.hreader.download.DownloadQueue;
import com.bj.soft.hreader.utils.DeviceUtils;
import com.bj.soft.hreader.utils.UserStore;
import com.zalratec.tiantianaikan.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	/**
	 * Today in yyyyMMdd form, compared with the dates the activity writes into preferences.
	 */
	private static final int TODAY = DeviceUtils.getCurrentDate();
	private static final String REC = "qreader_recommend_book_date";
	private QReaderHomeActivity h;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		// The download queue and the LocalBroadcastManager singleton are static. Clearing
		// mInstance drops receivers registered by activities from earlier tests.
		DownloadQueue.bookIds.clear();
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		// A non-empty find-book key and today's recommend date keep the start-up fetches quiet.
		// startChecksUpdatesAndFetchesOnce clears both to let them run.
		setPrefString("qr_find_book_key", "1");
		setPrefInt(REC, TODAY);
	}

	/**
	 * Launches home the way another screen does and builds the activity from the started intent,
	 * so its extras match a real launch.
	 */
	private void open() {
		Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
		QReaderHomeActivity.openHomeWithData(splash, null, null);
		h = Robolectric.buildActivity(QReaderHomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
	}

	/**
	 * mLastOpenTime is the id as a number, so a higher id counts as opened later; 10003 is listed
	 * above 10002.
	 */
	private static void shelf(String id, int last) {
		QReaderBookInfo b = new QReaderBookInfo();
		b.mBookId = id;
		b.mBookName = "b" + id;
		b.mChapIdlast = last;
		b.mLastOpenTime = Long.parseLong(id);
		addShelfBook(b);
	}

	private <T extends View> T v(int id) {
		return h.findViewById(id);
	}

	/**
	 * Builds a fresh row view for position i each time, so it reflects the adapter's current data.
	 */
	private View row(int i) {
		return h.bookshelfAdapter.getView(i, null, null);
	}

	private String text(int i, int id) {
		return ((TextView) row(i).findViewById(id)).getText().toString();
	}

	private Intent next() {
		return shadowOf(h).getNextStartedActivity();
	}

	/**
	 * The resource id that the ImageView's drawable was created from.
	 */
	private static int res(View icon) {
		return shadowOf(((ImageView) icon).getDrawable()).getCreatedFromResId();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String toast() {
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Idles first so that a dialog shown by posted work exists before the click lands in the
	 * latest dialog.
	 */
	private static void click(int id) {
		idle();
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	@Test
	public void tabsSwitchPagesAndTitleIcons() {
		open();
		int[] tab = { R.id.hreader_ll_bookshelf, R.id.hreader_ll_find, R.id.hreader_ll_gold, R.id.hreader_ll_user };
		int[] label = { R.id.hreader_tv_bookshelf, R.id.tv_find, R.id.hreader_tv_gold, R.id.hreader_tv_user };
		int[] icon = { R.id.hreader_iv_bookshelf, R.id.hreader_iv_find, R.id.hreader_iv_gold, R.id.hreader_iv_user };
		int[] press = { R.drawable.hreader_bookshelf_press, R.drawable.hreader_find_press, R.drawable.hreader_vip_press,
				R.drawable.hreader_wode_press };
		for (int i : new int[] { 2, 1, 3, 0 }) {
			v(tab[i]).performClick();
			assertEquals(i, h.viewPager.getCurrentItem());
			for (int j = 0; j < 4; j++) {
				// Only the selected tab's label uses the highlight colour; all others stay grey.
				assertEquals(i == j ? 0xFFFC6840 : 0xFF8A8A94, ((TextView) v(label[j])).getCurrentTextColor());
			}
			assertEquals(press[i], res(v(icon[i])));
			// The left title text shows only on tab 0. The right icon is settings on tab 3 and
			// search elsewhere, and a tap opens the matching screen.
			assertEquals(i == 0, v(R.id.hreader_tv_left).isShown());
			assertEquals(i == 3 ? R.drawable.hreader_setting_icon : R.drawable.hreader_search, res(v(R.id.hreader_tv_right)));
			v(R.id.hreader_tv_right).performClick();
			Intent n = next();
			// substring(20) drops the 20-character prefix "com.bj.soft.hreader.".
			assertEquals(i == 3 ? "setting.HReaderSettingAct" : "bookstore.QReaderWebActivity",
					n.getComponent().getClassName().substring(20));
			assertEquals(i == 3 ? null : "http://client.bookreader.example/bs/search.html", n.getStringExtra("url"));
		}
	}

	@Test
	public void shelfListsBooksOrEmptyLayoutToStore() {
		open();
		// With an empty shelf, the empty layout shows and its button switches to page 1. After
		// books are added, tapping the shelf tab refreshes the list.
		assertTrue(h.emptyBookshelfLayout.isShown());
		h.emptyBookshelfLayout.findViewById(R.id.hreader_btn_vipstore).performClick();
		assertEquals(1, h.viewPager.getCurrentItem());
		shelf("10002", 3);
		shelf("10003", 3);
		v(R.id.hreader_ll_bookshelf).performClick();
		assertFalse(h.emptyBookshelfLayout.isShown());
		assertEquals("b10003", text(0, R.id.hreader_tv_bookname));
		assertEquals("b10002", text(1, R.id.hreader_tv_bookname));
	}

	@Test
	public void welfareEntryRotatesAndHides() {
		// With today's recommend date from setUp, the entry is row 0 labelled 推荐 and shows B. A
		// quick refresh keeps B. Moving lastWelfareTime back by 10001 ms makes the next refresh
		// show A.
		setPrefString("qreader_recommend_books", "[{bookId:1,bookName:A},{bookId:2,bookName:B}]");
		open();
		assertEquals("B", text(0, R.id.hreader_tv_bookname));
		assertEquals("推荐", text(0, R.id.hreader_tv_update));
		h.refreshBookshelf();
		assertEquals("B", text(0, R.id.hreader_tv_bookname));
		h.lastWelfareTime -= 10001;
		h.refreshBookshelf();
		assertEquals("A", text(0, R.id.hreader_tv_bookname));
		// With the market off, the entry disappears and the shelf counts as empty.
		setShowMarket(false);
		h.refreshBookshelf();
		assertTrue(h.emptyBookshelfLayout.isShown());
		setShowMarket(true);
		// A hide date of yesterday lets the entry show again. Confirming the long-press dialog
		// stores today as the hide date and empties the list.
		setPrefInt("qr_hidden_yytj_time", TODAY - 1);
		h.refreshBookshelf();
		row(0).performLongClick();
		click(R.id.hreader_btn_confirm);
		assertEquals(TODAY, getPrefInt("qr_hidden_yytj_time", 0));
		assertEquals(0, h.bookshelfAdapter.getCount());
	}

	@Test
	public void tapOpensReaderAtLastReadOrSaysWhyNot() throws Exception {
		// No chapter list is cached for 10001, so the final tap is awaited with idleUntil rather
		// than checked at once.
		com.bj.soft.hreader.reader.ChapterCache.deleteChapterList("10001");
		shelf("10001", 4);
		// This last-read row at chapter 2 is the chapId that the reader intent must carry.
		QReaderApplication.database.getDatabase().execSQL("insert into book_lastread(book_id,chapter_id) values(?,?)",
				new Object[] { 10001, 2 });
		open();
		ConnectivityManager cm = (ConnectivityManager) h.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo net = cm.getActiveNetworkInfo();
		// With no active network, a tap only toasts. With the id in DownloadQueue.bookIds, it
		// toasts that a download is running. Only with a network and no queued id does the reader
		// start.
		shadowOf(cm).setActiveNetworkInfo(null);
		row(0).performClick();
		assertEquals("糟糕，网络有点不对劲，请检查网络是否连接", toast());
		shadowOf(cm).setActiveNetworkInfo(net);
		DownloadQueue.bookIds.add("10001");
		row(0).performClick();
		assertEquals("下载中，请等待...", toast());
		DownloadQueue.bookIds.clear();
		row(0).performClick();
		Intent[] r = new Intent[1];
		TestServer.idleUntil(() -> (r[0] = next()) != null);
		assertEquals("com.bj.soft.hreader.reader.HReaderBookActivity", r[0].getComponent().getClassName());
		assertEquals(2, r[0].getIntExtra("chapId", 0));
	}

	@Test
	public void deleteTakesChaptersOnlyWhenSet() throws Exception {
		shelf("10002", 3);
		shelf("10003", 3);
		// One chapter file per book under the book directory.
		File a = new File(getBookDir(), "10002/1"), b = new File(getBookDir(), "10003/1");
		assertTrue(writeFile(a, "x") && writeFile(b, "x"));
		open();
		// Row 0 is the book opened last, 10003 (file b), so it is deleted first with file deletion
		// off and its file must stay. 10002 is deleted next with the setting on, and its file must
		// go.
		for (File f : new File[] { b, a }) {
			setDeleteBookOnRemove(f == a);
			row(0).performLongClick();
			click(R.id.hreader_btn_confirm);
			String id = f.getParentFile().getName();
			// Removal isn't finished when the click returns, so this waits for both the database
			// row and the adapter count.
			TestServer.idleUntil(() -> queryShelfBook(id) == null && h.bookshelfAdapter.getCount() == (f == b ? 1 : 0));
			assertEquals(f == b, f.exists());
		}
	}

	@Test
	public void startChecksUpdatesAndFetchesOnce() throws Exception {
		// Clearing the key and backdating the recommend date lets start-up run. The update check
		// flags 10002, 10001 is added, the date becomes today and the adapter reaches three rows.
		setPrefString("qr_find_book_key", "");
		setPrefInt(REC, TODAY - 1);
		shelf("10002", 2);
		open();
		TestServer.idleUntil(() -> queryShelfBook("10002").mHasUpdate == 1
				&& queryShelfBook("10001") != null && getPrefInt(REC, 0) == TODAY
				&& h.bookshelfAdapter.getCount() == 3);
		assertEquals("1", getPrefString("qr_find_book_key", ""));
		assertEquals("更新", text(2, R.id.hreader_tv_update));
		// Second open, with the key and today's date now stored. Any threads named recommend* or
		// thread_findbook are joined, and the recommended list and the shelf stay unchanged, so
		// nothing is fetched again.
		setPrefString("qreader_recommend_books", "[]");
		deleteShelfBook("10001");
		open();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().matches("recommend.*|thread_findbook")) {
				t.join();
			}
		}
		idle();
		assertEquals("[]", getPrefString("qreader_recommend_books", ""));
		assertNull(queryShelfBook("10001"));
	}

	@Test
	public void pagesLoadRefreshAndRetryTheirOwnPage() {
		open();
		// Pages 1 to 3 each pair a web view, a refresh layout, an error layout and a progress bar.
		// The retry ids don't follow page order: index 1 uses retry3 and index 2 uses retry2.
		QReaderWebView[] web = { h.bookstoreView, h.goldPageView, h.userCenterView };
		SwipeRefreshLayout[] pull = { h.bookstoreRefresh, h.goldPageRefresh, h.userCenterRefresh };
		View[] err = { h.bookstoreErrorLayout, h.goldPageErrorLayout, h.userCenterErrorLayout };
		View[] bar = { h.bookstoreProgress, h.goldPageProgress, h.userCenterProgress };
		int[] retry = { R.id.hreader_btn_net_error_retry, R.id.hreader_btn_net_error_retry3, R.id.hreader_btn_net_error_retry2 };
		String[] url = { "index", "recommon", "user" };
		for (int i = 0; i < 3; i++) {
			h.viewPager.setCurrentItem(i + 1);
			assertEquals("http://client.bookreader.example/bs/" + url[i] + ".html", shadowOf(web[i]).getLastLoadedUrl());
			// The refresh listener is read by reflection and called directly. Together with the
			// retry click, this page gets two reloads while the pages after it stay at zero, so
			// each page reloads only itself.
			ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener> getField(pull[i], "mListener").onRefresh();
			err[i].findViewById(retry[i]).performClick();
			for (int j = 0; j < 3; j++) {
				assertEquals(i < j ? 0 : 2, shadowOf(web[j]).getReloadInvocations());
			}
			WebViewClient c = shadowOf(web[i]).getWebViewClient();
			WebChromeClient p = shadowOf(web[i]).getWebChromeClient();
			// An error shows the error layout. A finish plus progress 50 leaves the bar visible
			// and refreshing off. A new start followed by a finish hides the error.
			c.onReceivedError(web[i], -2, "e", "http://h");
			assertEquals(View.VISIBLE, err[i].getVisibility());
			c.onPageFinished(web[i], "http://h");
			p.onProgressChanged(web[i], 50);
			assertEquals(View.VISIBLE, bar[i].getVisibility());
			assertFalse(pull[i].isRefreshing());
			c.onPageStarted(web[i], "http://h", null);
			c.onPageFinished(web[i], "http://h");
			assertEquals(View.GONE, err[i].getVisibility());
		}
		// Finishing a load on web[2] (the user page) leaves the gold page's refresh running, so
		// each page stops only its own.
		h.goldPageRefresh.setRefreshing(true);
		shadowOf(web[2]).getWebViewClient().onPageFinished(web[2], "http://h");
		assertTrue(h.goldPageRefresh.isRefreshing());
	}

	@Test
	public void backWebHistoryThenExitDialog() {
		open();
		v(R.id.hreader_ll_find).performClick();
		ShadowWebView w = shadowOf(h.bookstoreView);
		w.setCanGoBack(true);
		// The first back calls goBack. After a start on a URL with gobackbookshelf=1, back doesn't
		// call goBack again, and the activity finishes only once the dialog is confirmed.
		for (String u : new String[] { "http://h/a", "http://h/b?gobackbookshelf=1" }) {
			h.bookstoreView.loadUrl(u);
			w.getWebViewClient().onPageStarted(h.bookstoreView, u, null);
			h.onBackPressed();
		}
		assertEquals(1, w.getGoBackInvocations());
		assertFalse(h.isFinishing());
		click(R.id.hreader_btn_confirm);
		assertTrue(h.isFinishing());
	}

	/**
	 * Signs in a new non-VIP user, opens home and waits for the VIP dialog.
	 */
	private void openAsNonVip() throws Exception {
		UserStore.setUser(QReaderUserInfo.fromJson(requestServer("user/login",
				LoginUtils.buildLoginParams("c", 1, "", "")).optJSONObject("data")));
		open();
		TestServer.idleUntil(() -> h.vipDialog != null && h.vipDialog.isShowing());
	}

	@Test
	public void vipDialogBuyAndCancel() throws Exception {
		// Buying switches to page 2. After the dialog date is cleared, a second dialog shows, and
		// cancelling it is followed by today's recommend date being written.
		setPrefInt(REC, 0);
		openAsNonVip();
		click(R.id.btn_confirm_buy);
		assertEquals(2, h.viewPager.getCurrentItem());
		setPrefInt("qr_open_vip_dialog_date", 0);
		openAsNonVip();
		click(R.id.iv_buy_vip_cancel);
		TestServer.idleUntil(() -> getPrefInt(REC, 0) == TODAY);
	}

	@Test
	public void vipDialogOnceADayThreeTimes() throws Exception {
		// After the first dialog today, later opens show none. First the stored date is today;
		// then, with the date cleared, the count is already 3.
		openAsNonVip();
		for (int n = 0; n < 2; n++) {
			setPrefInt(REC, 0);
			open();
			TestServer.idleUntil(() -> getPrefInt(REC, 0) == TODAY);
			assertNull(h.vipDialog);
			setPrefInt("qr_open_vip_dialog_date", 0);
			setPrefInt("qr_open_vip_dialog_number", 3);
		}
	}

	/**
	 * Sends a local broadcast with the package prefix and idles so receivers run before the
	 * checks.
	 */
	private static void send(String action, String jump) {
		LocalBroadcastManager.getInstance(QReaderApplication.appContext)
				.sendBroadcast(new Intent("com.zalratec.tiantianaikan." + action).putExtra("jumpurl", jump));
		idle();
	}

	@Test
	public void broadcastsReloadPagesAndLoginJumps() {
		open();
		// The three broadcasts together reload each web view exactly once. login.refresh also
		// starts a screen with its jumpurl.
		send("check.sex", null);
		send("pay.refresh", null);
		send("login.refresh", "http://h/j");
		for (QReaderWebView w : new QReaderWebView[] { h.bookstoreView, h.goldPageView, h.userCenterView }) {
			assertEquals(1, shadowOf(w).getReloadInvocations());
		}
		assertEquals("http://h/j", next().getStringExtra("url"));
	}

	@Test
	public void leftTextShowsKefuWithUserId() {
		// The left title text opens the showKfDialog dialog with the current user's id.
		QReaderUserInfo u = new QReaderUserInfo();
		u.mUserId = "42";
		UserStore.setUser(u);
		open();
		v(R.id.hreader_tv_left).performClick();
		assertEquals("42", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_current_userid)).getText().toString());
	}
}
