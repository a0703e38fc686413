/*
 * Exercises the in-app web page activity and the script bridge it exposes to pages. setUp opens
 * the activity on a fixed url with a back label. It then pulls the bridge object out of the shadow
 * web view by its registered name. Most tests call bridge methods directly and then read the next
 * started activity, the latest toast or dialog, or web view counters. Several bridge calls post
 * work to the main looper, so those checks idle it first.
 */
package com.bj.soft.hreader.bookstore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bj.soft.hreader.TestServer;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.utils.UserStore;
import com.bj.soft.hreader.widget.HReaderViewPager;
import com.zalratec.tiantianaikan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QReaderWebTest {
	/**
	 * The activity built in setUp and the bridge registered on its web view; both are rebuilt for
	 * every test.
	 */
	private QReaderWebActivity act;
	private QReaderJavascript js;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		act = open(QReaderWebActivity.class, "http://h/a").setup().get();
		js = (QReaderJavascript) shadowOf(act.mWebView).getJavascriptInterface(QReaderJavascript.NAME);
	}

	/**
	 * Builds, without starting, a controller for any web activity subclass, carrying the url and
	 * back label extras it reads.
	 */
	private <T extends QReaderWebActivity> ActivityController<T> open(Class<T> cls, String url) {
		return Robolectric.buildActivity(cls, new Intent().putExtra("url", url).putExtra("backLabel", "书城"));
	}

	/**
	 * Each call consumes one queued started intent, so a second call returns the next one or null.
	 */
	private Intent next() {
		return shadowOf(act).getNextStartedActivity();
	}

	/**
	 * Toasts from the bridge are posted to the main thread, so the looper is idled before the
	 * latest one is read.
	 */
	private static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void pageShowsBackLabelGoesBackThenClosesAndOpensAppLinksOutside() {
		TextView back = act.findViewById(R.id.hreader_web_back);
		assertEquals("书城", back.getText().toString());
		assertEquals("http://h/a", shadowOf(act.mWebView).getLastLoadedUrl());
		// With two history entries, the back label calls goBack once and leaves the activity open;
		// the hardware back key then finishes it.
		shadowOf(act.mWebView).pushEntryToHistory("http://h/a");
		shadowOf(act.mWebView).pushEntryToHistory("http://h/b");
		back.performClick();
		assertEquals(1, shadowOf(act.mWebView).getGoBackInvocations());
		assertFalse(act.isFinishing());
		act.onBackPressed();
		assertTrue(act.isFinishing());
		WebViewClient client = shadowOf(act.mWebView).getWebViewClient();
		// Ordinary http links stay in the web view, while an app-scheme link is taken over and
		// started as an intent carrying the same data string.
		assertFalse(client.shouldOverrideUrlLoading(act.mWebView, "http://h/c"));
		assertTrue(client.shouldOverrideUrlLoading(act.mWebView, "alipays://platformapi/startapp?x=1"));
		assertEquals("alipays://platformapi/startapp?x=1", next().getDataString());
	}

	@Test
	public void loadStatesReachTheListener() {
		List<Integer> states = new ArrayList<>();
		QReaderWebView view = new QReaderWebView(act);
		// The listener lambda records each load state the view reports; the handler and agent
		// string are handed to init.
		view.init(act, null, new Handler(), "UA/1", (w, state, r) -> states.add(state));
		SwipeRefreshLayout refresh = new SwipeRefreshLayout(act);
		// The refresh spinner is set running so the test can see the load callbacks stop it.
		refresh.setRefreshing(true);
		view.setmSwipeRefreshLayout(refresh);
		assertEquals("UA/1", view.getSettings().getUserAgentString());
		WebViewClient client = shadowOf(view).getWebViewClient();
		client.onPageStarted(view, "http://h", null);
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 50);
		client.onPageFinished(view, "http://h");
		client.onPageStarted(view, "http://h", null);
		client.onReceivedError(view, -2, "e", "http://h");
		client.onPageFinished(view, "http://h");
		// Six client callbacks must yield exactly this seven-state sequence, covering a normal
		// load and a load that fails with error -2.
		assertEquals(Arrays.asList(4, 5, 3, 6, 4, 0, 3), states);
		assertFalse(refresh.isRefreshing());
	}

	@Test
	public void jumpsOpenPagesAndASecondCallWithin300msIsIgnored() throws Exception {
		// jump_activity appends the user query to the url, so only the prefix is checked.
		js.jump_activity("http://h/s");
		Intent page = next();
		assertEquals(QReaderWebActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").startsWith("http://h/s?userId="));
		js.jump_activity1("http://h/t");
		// Called within 300 ms of the previous jump, jump_activity1 is dropped and starts nothing.
		assertNull(next());
		// Waiting just past the 300 ms window lets the same call through, this time with the url
		// passed unchanged.
		Thread.sleep(310);
		js.jump_activity1("http://h/t");
		assertEquals("http://h/t", next().getStringExtra("url"));
		Thread.sleep(310);
		js.jump_original_activity("weixin://wap/pay?p=1");
		assertEquals("weixin://wap/pay?p=1", next().getDataString());
		// jump_qqqb and jump_browser follow without a pause and still start activities: the first
		// passes a userAgent extra beginning with Mozilla, the second a plain VIEW intent.
		js.jump_qqqb("http://h/q");
		assertTrue(next().getStringExtra("userAgent").startsWith("Mozilla"));
		js.jump_browser("http://h/b");
		assertEquals(Intent.ACTION_VIEW, next().getAction());
	}

	@Test
	public void purchasePageOpensOrderCheckWhenBackFromPaying() {
		js.jump_payactivity("http://h/pay");
		Intent pay = next();
		assertTrue(pay.getStringExtra("url").startsWith("http://h/pay?userId="));
		// The purchase page is built from the exact intent the bridge produced.
		ActivityController<QRPurchaseWebActivity> c = Robolectric.buildActivity(QRPurchaseWebActivity.class, pay).setup();
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		// Leaving the page and returning to it, as after an outside payment app, starts the order
		// check screen once; a second return starts nothing more.
		c.pause().stop().restart().start().resume();
		assertEquals("com.bj.soft.hreader.app.QReaderCheckOrderActivity",
				shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
		c.pause().stop().restart().start().resume();
		assertNull(shadowOf(c.get()).getNextStartedActivity());
	}

	@Test
	public void shelfAndOnlineReading() throws Exception {
		// Removes the book first so the shelf checks start from a known state.
		DownloadHelper.deleteShelfBook("10002");
		String book = "{\"bookId\":\"10002\",\"bookName\":\"b\"}";
		assertEquals("0", js.isExistBookShelf("10002"));
		// Adding twice gives the success toast and then the already-on-shelf toast;
		// isExistBookShelf answers "0" or "1" as a string.
		js.add_booktoshelf(book);
		assertEquals("加入书架成功", toast());
		js.add_booktoshelf(book);
		assertEquals("书架上已存在本书", toast());
		assertEquals("1", js.isExistBookShelf("10002"));

		ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored after the offline check.
		android.net.NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		String read = "{\"Action\":\"online_reader\",\"Data\":{\"bookId\":\"10001\"}}";
		js.web_command(read);
		assertEquals("糟糕，网络有点不对劲，请检查网络是否连接", toast());
		shadowOf(cm).setActiveNetworkInfo(net);
		// Before each later command the test waits past the 300 ms window.
		Thread.sleep(310);
		js.web_command(read);
		Intent[] reader = new Intent[1];
		// The reader opens only after the book's data comes back from the test server, so the
		// looper is idled until an intent appears; with no start chapter it opens at chapter 1.
		TestServer.idleUntil(() -> (reader[0] = next()) != null);
		assertEquals("com.bj.soft.hreader.reader.HReaderBookActivity", reader[0].getComponent().getClassName());
		assertEquals(1, reader[0].getIntExtra("chapId", 0));
		Thread.sleep(310);
		// A start chapter of 9 on book 10002 makes the request end in the busy toast: the progress
		// dialog is closed and no reader is started.
		js.web_command("{\"Action\":\"online_reader\",\"Data\":{\"bookId\":\"10002\",\"startChapId\":9}}");
		TestServer.idleUntil(() -> "系统繁忙，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(next());
	}

	@Test
	public void pageCommands() {
		// A logged-in user with id 42 and token tk is placed both in UserStore and in the saved
		// profile before the parameter getters are read.
		QReaderUserInfo user = new QReaderUserInfo();
		user.mUserId = "42";
		user.mToken = "tk";
		UserStore.setUser(user);
		DownloadHelper.saveUserProfile(user);
		assertEquals("tk", js.getParamsToken());
		// Only the leading userId and token pair is fixed; further parameters follow it.
		assertTrue(js.getParams().startsWith("userId=42&token=tk&"));
		js.accountLogout();
		assertFalse(DownloadHelper.isLogin());

		// A second bridge built on a fresh pager shows that "0" turns page swiping off and "1"
		// turns it back on.
		HReaderViewPager pager = new HReaderViewPager(act, null);
		QReaderJavascript page = new QReaderJavascript(act, pager, act.mWebView, new Handler(Looper.getMainLooper()));
		page.setPagesSliderInteractive("0");
		assertFalse(pager.isPagingEnabled());
		page.setPagesSliderInteractive("1");
		assertTrue(pager.isPagingEnabled());

		js.show_toast("你好");
		assertEquals("你好", toast());
		js.open_chatqq("123");
		assertEquals("请先安装QQ", toast());
		// do_top posts its scroll script, so until the looper runs, the last loaded url is still
		// something else.
		js.do_top();
		assertNotEquals("javascript:scroll(0, 0)", shadowOf(act.mWebView).getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:scroll(0, 0)", shadowOf(act.mWebView).getLastLoadedUrl());
		// alertDiaLog also posts its dialog; an empty argument still shows the titled alert.
		js.alertDiaLog("");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		js.systemSetting();
		assertEquals("com.bj.soft.hreader.setting.HReaderSettingAct", next().getComponent().getClassName());
		js.selectLogin("http://h/j");
		assertEquals("http://h/j", next().getStringExtra("jumpurl"));
		// finsh_activity finishes the page only after the posted task runs.
		js.finsh_activity();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.isFinishing());
	}

	@Test
	public void payStandInsAnswerUnpaid() throws Exception {
		// An empty order string fails at once with the failure toast.
		js.startAliPay("");
		assertEquals("支付失败，请稍后重试！", toast());
		// A non-empty order shows a progress dialog that closes when the payment attempt ends; an
		// unpaid result must not reload the page.
		js.startAliPay("order=1");
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		TestServer.idleUntil(() -> !progress.isShowing());
		assertEquals(0, shadowOf(act.mWebView).getReloadInvocations());
		// Clears the earlier failure toast so the next check cannot pass on it.
		ShadowToast.reset();
		js.startWxPaySDK("");
		assertEquals("支付失败，请稍后重试！", toast());
		// Under Robolectric no client is installed, so a request with a prepay id ends with the
		// not-installed toast.
		js.startWxPaySDK("{\"prepayid\":\"p\"}");
		assertEquals("您还未安装微信客户端", toast());
	}
}
