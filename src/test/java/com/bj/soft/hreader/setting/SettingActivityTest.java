/*
 * Tests the settings screen, built fresh in setUp: each switch row, night mode, brightness, cache
 * cleaning, shelf update, reading preference, customer service, logout and the back row. Tests
 * click row views by id, then check the stored flags in DownloadHelper, window state, toasts,
 * dialogs and started activities. Some effects cross activities: night mode and brightness are
 * checked on a second activity built after the setting changes. Logout is observed through a local
 * broadcast.
 */
package com.bj.soft.hreader.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bj.soft.hreader.TestServer;
import com.bj.soft.hreader.app.QReaderCheckOrderActivity;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.reader.ChapterCache;
import com.bj.soft.hreader.utils.UserStore;
import com.zalratec.tiantianaikan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private ActivityController<HReaderSettingAct> c;
	private HReaderSettingAct act;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		c = Robolectric.buildActivity(HReaderSettingAct.class).setup();
		act = c.get();
	}

	private void click(int id) {
		act.findViewById(id).performClick();
	}

	private static QReaderUserInfo user() {
		QReaderUserInfo u = new QReaderUserInfo();
		u.mUserId = "42";
		return u;
	}

	/**
	 * Puts book 10001 on the shelf so shelf-dependent actions have something to act on.
	 */
	private static void shelve() {
		QReaderBookInfo book = new QReaderBookInfo();
		book.mBookId = "10001";
		DownloadHelper.addShelfBook(book);
	}

	/**
	 * Toasts are posted, so the main looper is idled before the latest one is read.
	 */
	private static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Presses confirm on the most recent dialog; clean cache and logout both ask first.
	 */
	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.hreader_btn_confirm).performClick();
	}

	/**
	 * Counts TextView windows added to the window manager, which is how the night mode overlays
	 * are counted, one per activity showing it.
	 */
	private long overlays() {
		ShadowWindowManagerImpl wm = Shadow.extract(act.getSystemService(Context.WINDOW_SERVICE));
		return wm.getViews().stream().filter(v -> v instanceof TextView).count();
	}

	@Test
	public void eachSwitchFlipsFlagAndIcon() {
		int[] rows = { R.id.delete_ll_book, R.id.ll_night_mode, R.id.follow_ll_setting_light, R.id.ll_auto_buy,
				R.id.ll_show_market, R.id.ll_volume_page };
		// The flag readers line up with the rows by index.
		BooleanSupplier[] flags = { DownloadHelper::isDeleteBookOnRemove, DownloadHelper::isNightMode,
				DownloadHelper::isAutoBrightness, DownloadHelper::isAutoBuy, DownloadHelper::isShowMarket,
				DownloadHelper::isVolumePageTurn };
		for (int i = 0; i < rows.length; i++) {
			// Each row is clicked twice, so every flag ends where it started.
			for (int n = 0; n < 2; n++) {
				boolean was = flags[i].getAsBoolean();
				click(rows[i]);
				assertEquals(!was, flags[i].getAsBoolean());
				// The switch icon is the row's second child; after a click it shows on if the flag
				// was off, and off if it was on.
				ImageView icon = (ImageView) act.<ViewGroup>findViewById(rows[i]).getChildAt(1);
				assertEquals(was ? R.drawable.hreader_switch_off : R.drawable.hreader_switch_on,
						shadowOf(icon.getDrawable()).getCreatedFromResId());
			}
		}
	}

	@Test
	public void nightModeDimsAtOnceAndOnEveryResume() {
		click(R.id.ll_night_mode);
		assertEquals(1, overlays());
		// A second activity resumed while night mode is on adds its own overlay, and destroying it
		// removes that overlay again.
		ActivityController<QReaderCheckOrderActivity> order = Robolectric.buildActivity(QReaderCheckOrderActivity.class).setup();
		assertEquals(2, overlays());
		order.pause().stop().destroy();
		assertEquals(1, overlays());
		// Turning night mode off removes every overlay.
		click(R.id.ll_night_mode);
		assertEquals(0, overlays());
	}

	@Test
	public void brightnessFollowsSystemOrBarOnResume() {
		SeekBar bar = act.findViewById(R.id.seekbar_screen_light);
		// A bar value of 204 maps to window brightness 0.8, that is 204/255.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 204, true);
		assertEquals(0.8f, act.getWindow().getAttributes().screenBrightness, 0.01);
		click(R.id.follow_ll_setting_light);
		// Following the system sets brightness to -1, which leaves the system value in force.
		assertEquals(-1f, act.getWindow().getAttributes().screenBrightness, 0);
		click(R.id.follow_ll_setting_light);
		// With follow turned off again, a newly resumed activity takes the stored bar value of
		// 0.8.
		assertEquals(0.8f, Robolectric.buildActivity(QReaderCheckOrderActivity.class).setup().get().getWindow().getAttributes().screenBrightness, 0.01);
	}

	@Test
	public void cleanCacheDeletesTextsKeepsShelf() throws Exception {
		// Creates an empty cached chapter text for book 10001; the book is also shelved, so the
		// test can check that cleaning keeps it.
		File text = new File(ChapterCache.getChapterFilePath("10001", "1"));
		text.getParentFile().mkdirs();
		text.createNewFile();
		shelve();
		click(R.id.ll_clean_cache);
		confirm();
		// Cleaning completes asynchronously, so the test waits for the success toast before
		// checking the file.
		TestServer.idleUntil(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(text.exists());
		assertNotNull(DownloadHelper.queryShelfBook("10001"));
	}

	@Test
	public void updateShelfEmptyOrChecks() throws Exception {
		// With an empty shelf, update only toasts that there are no books.
		click(R.id.ll_update_shelf_book);
		assertEquals("书架没有图书,请添加书籍阅读吧", toast());
		shelve();
		click(R.id.ll_update_shelf_book);
		TestServer.idleUntil(() -> "图书已更新".equals(ShadowToast.getTextOfLatestToast()));
		// Checking against the test server marks the shelved book as having an update.
		assertEquals(1, DownloadHelper.queryShelfBook("10001").mHasUpdate);
	}

	@Test
	public void readPreferenceOpensModifyMode() {
		click(R.id.ll_read_preference);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertTrue(next.getComponent().getClassName().endsWith("QReaderSelectSexAct"));
		// Opened from settings, the preference screen gets modify mode.
		assertTrue(next.getBooleanExtra("modify_sex", false));
	}

	@Test
	public void customerServiceShowsUserId() {
		UserStore.setUser(user());
		// The pause and resume let the screen pick up the user set just before.
		c.pause().resume();
		click(R.id.hreader_tv_right);
		TextView id = ShadowDialog.getLatestDialog().findViewById(R.id.tv_current_userid);
		assertEquals("42", id.getText().toString());
	}

	@Test
	public void logoutAsksSignsOutAndBroadcasts() {
		DownloadHelper.saveUserProfile(user());
		boolean[] got = { false };
		// A local receiver on the refresh action records whether logout broadcast it.
		LocalBroadcastManager.getInstance(act).registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) {
				got[0] = true;
			}
		}, new IntentFilter("com.zalratec.tiantianaikan.login.refresh"));
		click(R.id.hreader_logout_btn);
		confirm();
		// Idles the looper so posted logout work and the broadcast delivery run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(DownloadHelper.isLogin());
		assertTrue(got[0]);
	}

	@Test
	public void backClosesWithPushRight() {
		click(R.id.hreader_ll_back);
		assertTrue(act.isFinishing());
		// Closing must use the push-right exit animation.
		assertEquals(R.anim.hreader_push_right_out, shadowOf(act).getPendingTransitionExitAnimationResourceId());
	}
}
