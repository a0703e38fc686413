/*
 * Shared base for the reader's activities. On every resume it starts a TCAgent page named after
 * the runtime subclass, which onPause ends. It also lays a translucent dark overlay over the
 * window when DownloadHelper reports night mode and removes it otherwise, and it applies either
 * automatic or saved brightness. The overlay lives in mNightView and mWindowManager:
 * showNightWindow sets them, and showDayWindow and onDestroy use them to detach it. The class also
 * builds two dialogs from layouts looked up by name through ReaderUtils.getResourceId, and posts
 * progress-dialog show and hide to the UI thread.
 */
package com.bj.soft.hreader.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.push.ReaderUtils;
import com.bj.soft.hreader.utils.DialogUtil;
import com.tendcloud.tenddata.TCAgent;

public abstract class QReaderBaseActivity extends Activity {

	Dialog mProgressDialog = null;
	/**
	 * Created on the first call to showNightWindow and reused by later calls, so it keeps its
	 * background colour.
	 */
	private TextView mNightView = null;
	/**
	 * Stays null until showNightWindow runs, so showDayWindow does nothing before any overlay has
	 * been requested.
	 */
	private WindowManager mWindowManager = null;

	private Handler mHandler;
	/**
	 * Taps counted by showToastChannel; it is set back to 0 whenever the channel toast is shown.
	 */
	long mClickCount = 0;
	/**
	 * Given this activity; posted 500 ms after a first tap and removed when a second tap shows the
	 * toast.
	 */
	private Runnable mRunnable = new ClickCountResetTask(this);

	/**
	 * Shows the channel id only on a second tap. From a count of 0, the first call makes it 1 and
	 * schedules mRunnable 500 ms ahead. A next call makes it 2, shows the toast, resets the count
	 * to 0 and cancels the pending runnable.
	 */
	final void showToastChannel() {

		// Created lazily on the main looper, so the delayed runnable runs on the UI thread
		// whichever thread made the call.
		if (mHandler == null)
			mHandler = new Handler(Looper.getMainLooper());

		mClickCount = mClickCount + 1;
		if (mClickCount == 1) {
			mHandler.postDelayed(mRunnable, 500);
		} else {
			DialogUtil.showToast(this, ReaderUtils.getChannelId(getApplicationContext()), Toast.LENGTH_LONG);
			mClickCount = 0;
			mHandler.removeCallbacks(mRunnable);
		}
	}

	public void hideProgressDialog() {
		// runOnUiThread runs the task at once on the UI thread and queues it from any other
		// thread, so callers on worker threads may use this method.
		runOnUiThread(new DismissProgressDialogTask(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches any night overlay still attached, so the window manager does not keep a view
		// belonging to a finished activity.
		showDayWindow();
		DownloadHelper.log("hreaderTest", "onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		DownloadHelper.log("hreaderTest", "onPause");
		try {
			// The runtime subclass name is used, so each subclass is tracked as its own page;
			// onResume passes the same name to onPageStart.
			String simpleName = getClass().getSimpleName();
			DownloadHelper.log("hreaderTest", "pause name---" + simpleName);
			TCAgent.onPageEnd(getApplicationContext(), simpleName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		DownloadHelper.log("hreaderTest", "onResume");
		try {
			String simpleName = getClass().getSimpleName();
			DownloadHelper.log("hreaderTest", "onresume name---" + simpleName);
			TCAgent.onPageStart(this, simpleName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reapplied on every resume, so a night-mode or brightness setting changed on another
		// screen takes effect when the user returns here.
		if (DownloadHelper.isNightMode()) {
			showNightWindow();
		} else {
			showDayWindow();
		}

		if (DownloadHelper.isAutoBrightness()) {
			// When automatic brightness is on, -1 is passed in place of a saved level.
			DownloadHelper.setBrightness(this, -1);
		} else {
			DownloadHelper.setBrightness(this, DownloadHelper.getSavedBrightness(getApplicationContext()));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		DownloadHelper.log("hreaderTest", "onStop");
		DownloadHelper.log("hreaderTest", "onStop name---" + getClass().getSimpleName());
	}

	/**
	 * Only detaches the overlay. removeView throws when the view is not attached, for example when
	 * it was already removed or never added. The catch absorbs that, so repeated calls are
	 * harmless.
	 */
	public void showDayWindow() {
		try {
			if (mWindowManager != null)
				mWindowManager.removeView(mNightView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inflates the customer-service dialog, fills in the user id and "V" plus the version name,
	 * and gives the kfwx number and both kf QQ numbers underlined text and click listeners. The
	 * button's listener gets both QQ number views.
	 */
	public void showKfDialog(String currentUserId) {

		View view = View.inflate(this, ReaderUtils.getResourceId(getApplicationContext(), "layout", "hreader_kf_dialog"), null);

		Button ikonwBtn = (Button) view.findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_btn_dialog_ikonw"));

		Button kfQqBtn = (Button) view.findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_btn_kfqq"));

		TextView currentUserIdTv = (TextView) view.findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "tv_current_userid"));
		currentUserIdTv.setText(currentUserId);

		TextView kfwxNumberTv = (TextView) view.findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "tv_kfwx_number"));

		TextView currentVersionTv = (TextView) view.findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id",
				"tv_current_version"));

		String versionName = DownloadHelper.getVersionName(this);
		currentVersionTv.setText("V" + versionName);

		int kfQqNumresId = ReaderUtils.getResourceId(getApplicationContext(), "id", "tv_kfqq_number");
		int kfQqNumresId2 = ReaderUtils.getResourceId(getApplicationContext(), "id", "tv_kfqq_number2");
		TextView kfQqNumTv = (TextView) view.findViewById(kfQqNumresId);
		TextView kfQqNumTv2 = (TextView) view.findViewById(kfQqNumresId2);

		// Created before the listeners, because most of them are handed this dialog.
		final Dialog dialog = DialogUtil.createDialog(this, view, true, null);
		ikonwBtn.setOnClickListener(new DialogDismissOnClickListener(this, dialog));

		TextView contactTv = (TextView) view.findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_tv_contact_us"));
		contactTv.setOnClickListener(new ShowToastChannelListener(this));

		// setFlags replaces the paint's whole flag set with UNDERLINE_TEXT_FLAG, which is why
		// anti-aliasing is switched back on right after. Each view has its own try, so an
		// exception while setting up one view does not stop the others or the dialog.
		try {
			kfwxNumberTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			kfwxNumberTv.getPaint().setAntiAlias(true);
			kfwxNumberTv.setOnClickListener(new WeChatCopyClickListener(this, kfwxNumberTv));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			kfQqNumTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			kfQqNumTv.getPaint().setAntiAlias(true);
			kfQqNumTv.setOnClickListener(new CopyTextClickListener(this, dialog, kfQqNumTv));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			kfQqNumTv2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			kfQqNumTv2.getPaint().setAntiAlias(true);
			kfQqNumTv2.setOnClickListener(new CopyTextClickListener(this, dialog, kfQqNumTv2));
		} catch (Exception e) {
			e.printStackTrace();
		}

		kfQqBtn.setOnClickListener(new RandomCopyClickListener(this, dialog, kfQqNumTv, kfQqNumTv2));

		dialog.show();

	}

	/**
	 * Detaches first, so repeated calls never add the same view twice, which addView would reject.
	 */
	public void showNightWindow() {
		showDayWindow();

		if (mNightView == null) {
			mNightView = new TextView(this);
			// ARGB colour: black with alpha 0xaa (170 of 255), so the screen beneath stays visible
			// but dimmed.
			mNightView.setBackgroundColor(0xaa000000);
		}

		// Not touchable and not focusable, so touches and keys pass through to the activity
		// beneath the overlay.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		layoutParams.gravity = Gravity.BOTTOM;
		// With bottom gravity, y moves the overlay 10 pixels up from the bottom edge.
		layoutParams.y = 10;

		try {
			if (mWindowManager != null)
				mWindowManager.addView(mNightView, layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showProgressDialog(final String msg) {
		// Same UI-thread posting as hideProgressDialog.
		runOnUiThread(new ShowProgressDialogTask(this, msg));
	}

	/**
	 * Two-button prompt. msg fills the message view and canceledOnTouchOutside goes to
	 * DialogUtil.createDialog. The caller's confirm and cancel listeners are each wrapped together
	 * with the dialog, so the wrappers can act on it as well as delegate.
	 */
	public void showWxtsDialog(final String msg, final boolean canceledOnTouchOutside, final View.OnClickListener confirmListener, final View.OnClickListener cancelListener) {

		View view = View.inflate(this, ReaderUtils.getResourceId(getApplicationContext(), "layout", "hreader_dialog_wxts"), null);

		((TextView) view.findViewById(ReaderUtils.getResourceId(getApplicationContext(), "id", "hreader_tv_show_msg"))).setText(msg);
		Button btnConfirm = (Button) view.findViewById(ReaderUtils.getResourceId(getApplicationContext(),"id", "hreader_btn_confirm"));

		Button btnCancel = (Button) view.findViewById(ReaderUtils.getResourceId(getApplicationContext(),"id", "hreader_btn_cancel"));

		final Dialog dialog = DialogUtil.createDialog(this, view, canceledOnTouchOutside, null);

		btnConfirm.setOnClickListener(new WxtsConfirmListener(this, confirmListener, dialog));

		btnCancel.setOnClickListener(new DialogDismissClickListener(this, cancelListener, dialog));

		dialog.show();

	}
}
