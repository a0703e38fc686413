/*
 * Screen opened through open(). On create it starts a 10-second countdown with 1-second ticks and
 * shows the countdown and waiting texts. It fills the prompt, the confirm button and the contact
 * lines but leaves them hidden. The two contact lines show a fixed label plus an id from
 * ReaderUtils, with only the id underlined. Pressing back sends a local pay-refresh broadcast and
 * finishes; the countdown is cancelled on destroy and before any new one starts.
 */
package com.bj.soft.hreader.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.push.ReaderUtils;

public class QReaderCheckOrderActivity extends QReaderBaseActivity {
	private ImageView closeImage;
	TextView countDownText;
	TextView summitWaitText;
	TextView promptText;
	Button confirmButton;
	TextView contactText;
	TextView kfQq1Text;
	TextView kfQq2Text;
	/**
	 * At most one live timer; cancelCountDown cancels it and sets the field back to null.
	 */
	private WaitCountdownTimer countDownTimer;

	/**
	 * Does nothing when no timer exists, so it can run both before a timer starts and on destroy.
	 */
	private void cancelCountDown() {
		try {
			if (countDownTimer != null) {
				countDownTimer.cancel();
				countDownTimer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void open(Context context) {
		Intent intent = new Intent(context, QReaderCheckOrderActivity.class);
		context.startActivity(intent);
	}

	/**
	 * LocalBroadcastManager delivers only to receivers registered in this app's process for the
	 * same action string, so the action must match theirs exactly.
	 */
	public static void sendRefreshBroadcast(Context context) {
		Intent intent;

		try {
			LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context.getApplicationContext());
			intent = new Intent("com.zalratec.tiantianaikan.pay.refresh");
			broadcastManager.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		DownloadHelper.log("hreaderTest", "onBackPressed--");
		// Sent on every back press, before the screen finishes.
		sendRefreshBroadcast(this);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelCountDown();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int versionCode = DownloadHelper.getVersionCode();

		DownloadHelper.log("hreaderDev", "versionCode:" + versionCode);
		// setFinishOnTouchOutside(false) is called only when DownloadHelper.getVersionCode()
		// returns more than 10.
		if (versionCode > 10) {
			setFinishOnTouchOutside(false);
		}

		setContentView(ReaderUtils.getResourceId(getApplicationContext(), "layout", "hreader_check_order_activity"));
		countDownText = (TextView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_tv_count_down"));
		summitWaitText = (TextView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_tv_summit_wait"));
		promptText = (TextView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_tv_prompt"));
		confirmButton = (Button) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_btn_confirm"));

		closeImage = (ImageView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_iv_dialog_close"));

		contactText = (TextView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_tv_contact"));
		kfQq1Text = (TextView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_tv_kfqq1"));
		kfQq2Text = (TextView) findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_tv_kfqq2"));

		// Cancels any timer already held before a new one replaces the field, so no older timer
		// keeps ticking.
		cancelCountDown();
		// 10 000 ms in total with a tick every 1 000 ms, so about ten ticks before the timer
		// finishes.
		countDownTimer = new WaitCountdownTimer(this, 10 * 1000, 1 * 1000);
		countDownTimer.start();
		countDownText.setVisibility(View.VISIBLE);
		summitWaitText.setVisibility(View.VISIBLE);
		promptText.setText("温馨提示:充值已完成，请返回到阅读界面继续阅读（工作时间：09:30--18:30）");

		String kfQq1Label = "QQ客服1:";
		String kfQq1 = kfQq1Label + ReaderUtils.getKfQqId(getApplicationContext());
		SpannableString kfQq1Span = new SpannableString(kfQq1);
		// The underline starts at the label length. For "QQ客服1:" that is 6 characters, so it
		// covers index 6 to the end, which is only the appended id.
		kfQq1Span.setSpan(new UnderlineSpan(), kfQq1Label.length(), kfQq1Span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		String kfQq2Label = "QQ客服2:";
		String kfQq2 = kfQq2Label + ReaderUtils.getKfQq2Id(getApplicationContext());
		SpannableString kfQq2Span = new SpannableString(kfQq2);
		kfQq2Span.setSpan(new UnderlineSpan(), kfQq2Label.length(), kfQq2Span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		contactText.setText("您还有疑问请联系我们:");
		kfQq1Text.setText(kfQq1Span);
		kfQq2Text.setText(kfQq2Span);

		// The views are filled in above but start hidden, and nothing in this method shows them
		// again.
		promptText.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);

		contactText.setVisibility(View.GONE);
		kfQq1Text.setVisibility(View.GONE);
		kfQq2Text.setVisibility(View.GONE);

		// The listeners below receive this activity rather than the views, and reach the
		// package-visible fields through it.
		confirmButton.setOnClickListener(new CheckOrderConfirmListener(this));

		closeImage.setOnClickListener(new CloseOrderClickListener(this));

		kfQq1Text.setOnClickListener(new PrimaryContactClickListener(this));

		kfQq2Text.setOnClickListener(new SecondaryContactClickListener(this));
	}
}
