/*
 * Checks push handling end to end. The splash registers the push client id with the current user,
 * and a delivered payload becomes a notification keyed by its push id. Tapping that notification
 * leads through the splash and home screens to the pushed page. Registration and notification
 * posting finish asynchronously, so the helpers wait on the main looper through
 * TestServer.idleUntil. setUp saves preference CM before each test.
 */
package com.bj.soft.hreader.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.bj.soft.hreader.TestServer;
import com.bj.soft.hreader.app.QReaderHomeActivity;
import com.bj.soft.hreader.app.QReaderSplashActivity;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.bookstore.QReaderWebActivity;
import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.utils.UserStore;
import com.igexin.sdk.PushManager;
import com.zalratec.tiantianaikan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ShadowNotificationManager nm;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		DownloadHelper.saveSex("CM");
		nm = shadowOf(app.getSystemService(NotificationManager.class));
	}

	/**
	 * Sets the given user, runs the splash, and waits until the splash has stored that user id as
	 * the last uploaded one, which marks the registration round as done.
	 */
	private void splash(String userId, Intent intent) throws Exception {
		QReaderUserInfo u = new QReaderUserInfo();
		u.mUserId = userId;
		UserStore.setUser(u);
		Robolectric.buildActivity(QReaderSplashActivity.class, intent).setup();
		TestServer.idleUntil(() -> userId.equals(DownloadHelper.getPrefString("qr_olduserid_key", "")));
	}

	/**
	 * Hands the JSON bytes to the push manager as a delivered payload.
	 */
	private void push(String json) {
		PushManager.getInstance().deliverPayload(app, json.getBytes());
	}

	/**
	 * getNextStartedActivity consumes each intent it returns, so intents for other activities are
	 * skipped while waiting for one that targets the given class.
	 */
	private Intent started(Class<?> c) throws Exception {
		Intent[] i = new Intent[1];
		TestServer.idleUntil(() -> (i[0] = shadowOf(app).getNextStartedActivity()) != null
				&& i[0].getComponent() != null && i[0].getComponent().getClassName().equals(c.getName()));
		return i[0];
	}

	/**
	 * Reads the intent wrapped in the notification's content PendingIntent, which is what a tap
	 * would send.
	 */
	private Intent tap(int id) {
		return shadowOf(nm.getNotification(id).contentIntent).getSavedIntent();
	}

	// A type-2 push tapped: the splash it starts hands its data to the home screen.
	private Intent homeIntentFromPush() throws Exception {
		splash("1001", null);
		started(QReaderHomeActivity.class);
		push("{\"pushid\":\"8\",\"pushaction\":\"2\",\"pushdata\":{\"url\":\"http://h/2\"}}");
		// Push action 2 posts one notification under id 8, taken from pushid; building a splash
		// from its tap intent forwards the push to home.
		TestServer.idleUntil(() -> nm.size() == 1);
		Robolectric.buildActivity(QReaderSplashActivity.class, tap(8)).setup();
		return started(QReaderHomeActivity.class);
	}

	@Test
	public void clientIdIsUploadedWithTheUserAgainWhenTheUserChanges() throws Exception {
		splash("1001", null);
		// The first splash stores the client id it uploaded; after the user changes, the stored id
		// must be the same value.
		String cid = DownloadHelper.getPrefString("qr_oldcid_key", "");
		assertFalse(cid.isEmpty());
		splash("1002", null);
		assertEquals(cid, DownloadHelper.getPrefString("qr_oldcid_key", ""));
	}

	@Test
	public void linkPushOpensItsUrlAndBadActionOrIdPostsNothing() throws Exception {
		splash("1001", null);
		// An action of "x" and an id of "x" are both rejected, so only the third payload posts a
		// notification, under id 7.
		push("{\"pushid\":\"7\",\"pushaction\":\"x\",\"pushdata\":{\"url\":\"http://h/1\"}}");
		push("{\"pushid\":\"x\",\"pushaction\":\"1\",\"pushdata\":{\"url\":\"http://h/1\"}}");
		push("{\"pushid\":\"7\",\"pushaction\":\"1\",\"pushtitle\":\"t\",\"pushdata\":{\"url\":\"http://h/1\"}}");
		TestServer.idleUntil(() -> nm.size() > 0);
		assertEquals(1, nm.size());
		Notification n = nm.getNotification(7);
		// Pins the two icon resource ids, so the small icon check below compares against a fixed
		// value.
		assertEquals(2130837680, R.drawable.hreader_push_small_icon);
		assertEquals(2130837679, R.drawable.hreader_push_large_icon);
		assertEquals(2130837680, n.getSmallIcon().getResId());
		assertNotNull(n.getLargeIcon());
		// An action 1 push opens its url through a VIEW intent.
		assertEquals(Intent.ACTION_VIEW, tap(7).getAction());
		assertEquals("http://h/1", tap(7).getDataString());
	}

	@Test
	public void pagePushOpensThePageFromANewHome() throws Exception {
		// A home activity created with the forwarded intent opens the pushed url in the web page
		// activity.
		Robolectric.buildActivity(QReaderHomeActivity.class, homeIntentFromPush()).setup();
		assertEquals("http://h/2", started(QReaderWebActivity.class).getStringExtra("url"));
	}

	@Test
	public void runningHomeOpensThePageOnNewIntent() throws Exception {
		Intent home = homeIntentFromPush();
		// An already running home gets the same intent through onNewIntent and must open the page
		// too.
		Robolectric.buildActivity(QReaderHomeActivity.class).setup().newIntent(home);
		assertEquals("http://h/2", started(QReaderWebActivity.class).getStringExtra("url"));
	}
}
