/*
 * Robolectric tests of the login and order-check screens. They cover WeChat sign-in through its
 * entry activity and its error, cancel and missing-app cases, QQ sign-in and a failed QQ result,
 * the phone form's rules and code countdown, the help link and close icons, and the order-check
 * wait, contact links and exits. setUp signs out and records every login.refresh and pay.refresh
 * local broadcast in sent, which tells the tests whether a sign-in or refresh was announced.
 */
package com.bj.soft.hreader.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.bj.soft.hreader.TestServer;
import com.bj.soft.hreader.download.DownloadHelper;
import com.zalratec.tiantianaikan.R;
import com.zalratec.tiantianaikan.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Intent> sent = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		LoginUtils.clearUserInfo();
		IntentFilter f = new IntentFilter("com.zalratec.tiantianaikan.login.refresh");
		f.addAction("com.zalratec.tiantianaikan.pay.refresh");
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) {
				sent.add(i);
			}
		}, f);
	}

	/**
	 * Opens login with a jumpurl, which a successful sign-in passes on in its login.refresh
	 * broadcast.
	 */
	private QReaderLoginActivity login() {
		return Robolectric.buildActivity(QReaderLoginActivity.class, new Intent().putExtra("jumpurl", "http://h/j")).setup().get();
	}

	private static QReaderCheckOrderActivity order() {
		return Robolectric.buildActivity(QReaderCheckOrderActivity.class).setup().get();
	}

	private static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Registers a match for the URL so that starting it as ACTION_VIEW resolves, then returns the
	 * URL for comparison.
	 */
	private String qq(String url) {
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), new ResolveInfo());
		return url;
	}

	private String opened() {
		return shadowOf(app).getNextStartedActivity().getDataString();
	}

	@Test
	public void weChatSignsInThroughEntry() throws Exception {
		// Installing a package named like WeChat makes the tap start the entry activity. The entry
		// activity is then built from that started intent to finish the sign-in.
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(wx);
		QReaderLoginActivity a = login();
		a.findViewById(R.id.login_ll_wx).performClick();
		Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		TestServer.idleUntil(() -> !sent.isEmpty());
		assertEquals("微信登录成功，请您继续操作！", toast());
		assertTrue(DownloadHelper.isLogin());
		assertEquals("http://h/j", sent.get(0).getStringExtra("jumpurl"));
	}

	@Test
	public void weChatErrorCancelAndMissingApp() {
		String[] msgs = { "微信登录失败，请稍后重试！", "微信登录取消" };
		for (int i = 0; i < 2; i++) {
			// Error codes -4 (i = 0) and -2 (i = 1) give the failure and cancel toasts, and the
			// entry activity finishes either way.
			Intent answer = new Intent().putExtra("_wxapi_errcode", -4 + 2 * i);
			assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
			assertEquals(msgs[i], toast());
		}
		// No WeChat package is installed in this test, so the tap only toasts.
		login().findViewById(R.id.login_ll_wx).performClick();
		assertEquals("您还未安装微信", toast());
	}

	@Test
	public void qqSignsIn() throws Exception {
		QReaderLoginActivity a = login();
		// The QQ tap completes sign-in with no further input here, finishing the screen and
		// announcing the jumpurl.
		a.findViewById(R.id.login_ll_qq).performClick();
		TestServer.idleUntil(() -> a.isFinishing());
		assertEquals("QQ登录成功，请您继续操作！", toast());
		assertTrue(DownloadHelper.isLogin());
		assertEquals("http://h/j", sent.get(0).getStringExtra("jumpurl"));
	}

	@Test
	public void qqNonZeroRetToastsAndCloses() {
		QReaderLoginActivity a = login();
		// Request code 11101 with result -1 and a non-zero ret: the response's msg is toasted and
		// the screen closes.
		a.onActivityResult(11101, -1, new Intent().putExtra("key_response", "{\"ret\":100030,\"msg\":\"授权已过期\"}"));
		assertEquals("授权已过期", toast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void phoneFormRules() throws Exception {
		QReaderLoginActivity a = login();
		a.findViewById(R.id.login_ll_mobile).performClick();
		assertEquals(View.VISIBLE, a.inputPhoneLayout.getVisibility());
		TextView get = a.getVerifyCodeButton;
		TextView code = a.findViewById(R.id.hreader_get_verify_code_edit);
		// Ten digits keep the code button disabled. Three code characters keep login disabled and
		// four enable it, but login still rejects the ten-digit number. Eleven digits enable the
		// code button.
		a.phoneEdit.setText("1380013800");
		assertFalse(get.isEnabled());
		code.setText("123");
		assertFalse(a.mobileLoginButton.isEnabled());
		code.setText("1234");
		a.mobileLoginButton.performClick();
		assertEquals("请输入正确的手机号", toast());
		a.phoneEdit.setText("13800138000");
		assertTrue(get.isEnabled());
		get.performClick();
		TestServer.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// After the send, 30 s of looper time shows 已发送30, and another 30 s restores 获取验证码, so the
		// countdown lasts 60 seconds.
		idle(30000);
		assertEquals("已发送30", get.getText().toString());
		idle(30000);
		assertEquals("获取验证码", get.getText().toString());
	}

	@Test
	public void problemLinkJoinsGroupCloseIconsCloseQuietly() {
		// The help link opens the registered group URL and closes login, and both close icons
		// close it too. The idle lets posted work run, and sent stays empty, so none of these
		// announce anything.
		String group = qq("mqqapi://card/show_pslcard?src_type=internal&version=1&card_type=group&uin=800000001");
		QReaderLoginActivity a = login();
		a.findViewById(R.id.hreader_tv_login_problem).performClick();
		assertEquals(group, opened());
		assertTrue(a.isFinishing());
		for (int id : new int[] { R.id.hreader_iv_dialog_close, R.id.hreader_iv_login_mobile }) {
			QReaderLoginActivity b = login();
			b.findViewById(id).performClick();
			assertTrue(b.isFinishing());
		}
		idle(0);
		assertTrue(sent.isEmpty());
	}

	@Test
	public void orderCheckWaitsThenOffersContactsExitsRefresh() {
		QReaderCheckOrderActivity o = order();
		// At 4 s the countdown reads 5. By 10 s the waiting text is gone and the prompt, confirm
		// button and contact entries show.
		idle(4000);
		assertEquals("5", o.countDownText.getText().toString());
		idle(6000);
		assertEquals(View.GONE, o.summitWaitText.getVisibility());
		for (View v : new View[] { o.promptText, o.confirmButton, o.contactText, o.kfQq1Text, o.kfQq2Text }) {
			assertEquals(View.VISIBLE, v.getVisibility());
		}
		for (int i = 1; i < 3; i++) {
			// Each contact entry opens its own chat URL, registered just before the click.
			String chat = qq("mqqwpa://im/chat?chat_type=wpa&uin=80000000" + i);
			(i == 1 ? o.kfQq1Text : o.kfQq2Text).performClick();
			assertEquals(chat, opened());
		}
		// Confirm, the close icon and back each finish the screen.
		o.confirmButton.performClick();
		assertTrue(o.isFinishing());
		o = order();
		o.findViewById(R.id.hreader_iv_dialog_close).performClick();
		assertTrue(o.isFinishing());
		ActivityController<QReaderCheckOrderActivity> back = Robolectric.buildActivity(QReaderCheckOrderActivity.class).setup();
		back.get().onBackPressed();
		assertTrue(back.get().isFinishing());
		// The third screen is destroyed after back, and 10 more seconds leave its waiting text
		// visible, so its countdown stopped. The three exits sent three broadcasts, the last being
		// pay.refresh.
		back.pause().stop().destroy();
		idle(10000);
		assertEquals(View.VISIBLE, back.get().summitWaitText.getVisibility());
		assertEquals(3, sent.size());
		assertTrue(sent.get(2).getAction().endsWith("pay.refresh"));
	}
}
