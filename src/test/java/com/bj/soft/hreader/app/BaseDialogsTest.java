/*
 * Robolectric checks of the base activity's dialog helpers, hosted by a select-sex activity. They
 * cover the showKfDialog texts, copy-on-tap and hidden tap, the showWxtsDialog buttons and their
 * actions, and showing or hiding the progress dialog from a worker thread. Each case takes the
 * latest dialog from the shadow registry and drives it through clicks and main-looper idling.
 */
package com.bj.soft.hreader.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalratec.tiantianaikan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogsTest {
	private QReaderBaseActivity act;
	private Dialog d;

	@Before
	public void setUp() {
		act = Robolectric.buildActivity(QReaderSelectSexAct.class, new Intent().putExtra("modify_sex", false)).setup().get();
	}

	/**
	 * Clicks a view in the current dialog and idles the main looper so posted work and toasts run.
	 * It then returns the latest toast text.
	 */
	private String click(int id) {
		d.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private String text(int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void kfDialogShowsUserAndVersionCopiesNumbersAndDoubleTapShowsChannel() {
		act.showKfDialog("u7");
		d = ShadowDialog.getLatestDialog();
		assertEquals("u7", text(R.id.tv_current_userid));
		assertEquals("V1.0", text(R.id.tv_current_version));
		ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
		for (int id : new int[] { R.id.tv_kfwx_number, R.id.tv_kfqq_number, R.id.tv_kfqq_number2 }) {
			assertEquals("已复制到剪贴板：" + text(id), click(id));
			assertEquals(text(id), cm.getPrimaryClip().getItemAt(0).getText().toString());
		}
		// This button copies one of two numbers, and the regex accepts either one.
		click(R.id.hreader_btn_kfqq);
		assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().matches("80000000[12]"));
		// A tap, a 600 ms gap and a second tap show no toast, while a third tap right after the
		// second shows the text. So only two taps close together count.
		int toasts = ShadowToast.shownToastCount();
		click(R.id.hreader_tv_contact_us);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		click(R.id.hreader_tv_contact_us);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals("ttak_default", click(R.id.hreader_tv_contact_us));
		click(R.id.hreader_btn_dialog_ikonw);
		assertFalse(d.isShowing());
	}

	@Test
	public void confirmDialogClosesAndRunsTheGivenAction() {
		int[] ran = new int[2];
		// The ternary is evaluated on each pass. On the first pass ran[0] is 0, so the cancel
		// listener is null, and cancelling must still close the dialog with no action. Confirm
		// then runs the third argument (ran[0]), and the later cancel runs the fourth (ran[1]).
		for (int b : new int[] { R.id.hreader_btn_cancel, R.id.hreader_btn_confirm, R.id.hreader_btn_cancel }) {
			act.showWxtsDialog("删除？", true, v -> ran[0]++, ran[0] == 0 ? null : v -> ran[1]++);
			d = ShadowDialog.getLatestDialog();
			assertEquals("删除？", text(R.id.hreader_tv_show_msg));
			click(b);
			assertFalse(d.isShowing());
		}
		assertArrayEquals(new int[] { 1, 1 }, ran);
	}

	@Test
	public void progressDialogShowsAndHidesFromAnyThread() throws Exception {
		// Each call is made from its own thread, which is joined before the main looper is idled.
		// The dialog state is only checked after the work posted to the UI thread has run.
		for (boolean show : new boolean[] { true, false }) {
			Thread t = new Thread(() -> {
				if (show) act.showProgressDialog("正在加载"); else act.hideProgressDialog();
			});
			t.start();
			t.join();
			shadowOf(Looper.getMainLooper()).idle();
			// After hiding, the latest dialog still carries the shown message, so hiding doesn't
			// create a different dialog.
			ProgressDialog p = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertEquals("正在加载", shadowOf(p).getMessage().toString());
			assertEquals(show, p.isShowing());
		}
	}
}
