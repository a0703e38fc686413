/*
 * Drives the splash screen and the reading-preference screen under Robolectric against the local
 * test server started before each test. The splash tests build the activity and let queued work
 * run. They then read which activity it started, what dialog it showed and what user it left in
 * UserStore. The preference test clicks the two choice rows and the next button, then checks the
 * icons, the toast, the saved value and the home launch.
 */
package com.bj.soft.hreader.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bj.soft.hreader.TestServer;
import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.utils.UserStore;
import com.zalratec.tiantianaikan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashAndSexTest {
	@Before
	public void setUp() throws Exception {
		TestServer.start();
	}

	/**
	 * Builds the splash activity through its full create, start and resume setup and returns it.
	 */
	private static QReaderSplashActivity splash() {
		return Robolectric.buildActivity(QReaderSplashActivity.class).setup().get();
	}

	/**
	 * Returns the resource id the image view's current drawable was inflated from, which is how
	 * the selected and unselected icons are told apart.
	 */
	private static int res(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void firstStartRegistersDeviceUserThenAsksPreference() throws Exception {
		QReaderSplashActivity act = splash();
		Intent[] next = new Intent[1];
		// Registration goes through the test server, so the main looper is idled until the splash
		// has started its next activity; the one-element array lets the lambda hand that intent
		// out.
		TestServer.idleUntil(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null);
		assertEquals(QReaderSelectSexAct.class.getName(), next[0].getComponent().getClassName());
		assertFalse(next[0].getBooleanExtra("modify_sex", true));
		// The user id must still be there after clearUser, so getUser has to be able to read the
		// registered user again.
		UserStore.clearUser();
		assertNotNull(UserStore.getUser().mUserId);
		assertTrue(act.isFinishing());
	}

	@Test
	public void offlineDialogOpensSettingsOrCloses() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the splash shows its offline dialog instead of registering.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Each button gets a fresh splash, since either choice finishes the activity.
		for (int b : new int[] { R.id.hreader_btn_confirm, R.id.hreader_btn_cancel }) {
			Activity act = splash();
			Dialog d = ShadowDialog.getLatestDialog();
			assertEquals("您的网络连接没有打开，去打开？", ((TextView) d.findViewById(R.id.hreader_tv_show_msg)).getText().toString());
			d.findViewById(b).performClick();
			assertFalse(d.isShowing());
			Intent next = shadowOf(act).getNextStartedActivity();
			// Confirm must open the wireless settings screen; cancel must start nothing or start
			// an intent with no action.
			assertEquals(b == R.id.hreader_btn_confirm ? "android.settings.WIRELESS_SETTINGS" : null, next == null ? null : next.getAction());
			assertTrue(act.isFinishing());
		}
		// Neither path registers a user.
		assertNull(UserStore.getUser());
	}

	@Test
	public void nextNeedsChoiceThenSavesItAndOpensHome() {
		QReaderSelectSexAct act = Robolectric.buildActivity(QReaderSelectSexAct.class, new Intent().putExtra("modify_sex", false)).setup().get();
		ImageView men = act.findViewById(R.id.hreader_select_men_iv), women = act.findViewById(R.id.hreader_select_women_iv);
		// Next with nothing chosen only toasts the prompt and starts nothing.
		act.findViewById(R.id.hreader_select_next_btn).performClick();
		assertEquals("请选择您的性别", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(act).getNextStartedActivity());
		act.findViewById(R.id.hreader_ll_select_men).performClick();
		assertEquals(R.drawable.hreader_select_men, res(men));
		// Choosing women after men moves the selection, so the men icon goes back to its
		// unselected drawable.
		act.findViewById(R.id.hreader_ll_select_women).performClick();
		assertEquals(R.drawable.hreader_select_women, res(women));
		assertEquals(R.drawable.hreader_unselect_men, res(men));
		act.findViewById(R.id.hreader_select_next_btn).performClick();
		// With women chosen, the saved preference is "CW".
		assertEquals("CW", DownloadHelper.getSex());
		assertEquals(QReaderHomeActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		assertTrue(act.isFinishing());
	}
}
