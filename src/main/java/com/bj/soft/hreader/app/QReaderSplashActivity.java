/*
 * Splash screen that prepares storage folders and then routes the user on. With a stored user, it
 * shows a splash ad through SplashAdEventListener and starts the push SDK. Without a stored user,
 * it offers network settings when offline, or otherwise loads user info on a worker thread. The
 * jump to the next screen posts SplashNavigateTask to the main-looper handler. handleUserInfo,
 * onResume and onPause share hasResumed, so that jump happens only once user info has arrived and
 * the activity is in the foreground.
 */
package com.bj.soft.hreader.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jy.ad.SplashAd;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.push.QReaderIntentService;
import com.bj.soft.hreader.push.ReaderUtils;
import com.bj.soft.hreader.utils.UserStore;
import com.igexin.sdk.PushManager;

import java.io.File;

public class QReaderSplashActivity extends QReaderBaseActivity {
	/**
	 * The last navigation task posted to the handler; each jumpAfterDelay call replaces it.
	 */
	private Runnable pendingJob = null;
	private FrameLayout splashContainer;
	private ImageView splashHolder;
	/**
	 * Created in onCreate on the main looper. jumpAfterDelay posts to it, so no jump can be
	 * scheduled before onCreate has run.
	 */
	Handler handler = null;
	TextView skipText;

	/**
	 * Set by onResume and cleared by onPause. handleUserInfo also sets it when user info arrives
	 * while the activity is not resumed.
	 */
	private boolean hasResumed = false;


	/**
	 * Milliseconds at which the splash ad was created; set only on the stored-user path of
	 * onCreate.
	 */
	long startTime;

	/**
	 * Any exception from the push SDK setup is printed and swallowed, so the splash flow
	 * continues. The log records whether the extension native library is present in the app's
	 * native library folder.
	 */
	final void initPushSdk() {
		try {
			DownloadHelper.log("readerTest", "initGeTuiSdk---------");
			PushManager.getInstance().initialize(
					this.getApplicationContext(),
					com.bj.soft.hreader.push.QReaderPushService.class);
			PushManager.getInstance().registerPushIntentService(this.getApplicationContext(),QReaderIntentService.class);

			File libGeTui = new File(this.getApplicationInfo().nativeLibraryDir
					+ File.separator + "libgetuiext2.so");
			DownloadHelper.log("readerTest",
					"libgetuiext2.so exist = " + libGeTui.exists());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	private void jumpAfterDelay(long delay)
	{
		pendingJob = new SplashNavigateTask(this);
		handler.postDelayed(pendingJob, delay);
	}

	// Always jumps at once; the given delay is not used.
	static void jumpImmediately(QReaderSplashActivity activity, long delay)
	{
		activity.jumpAfterDelay(0L);
	}

	// No-op.
	static void onUserRegistered(QReaderSplashActivity activity, Activity target, QReaderUserInfo userInfo)
	{
	}

	static void dispatchUserInfo(QReaderSplashActivity activity, QReaderUserInfo userInfo)
	{
		activity.handleUserInfo(userInfo);
	}

	/**
	 * A two-phase gate. If the activity is already resumed, the jump is posted now; otherwise the
	 * flag is set so the next onResume performs it. For example, info arriving while paused sets
	 * the flag, and onResume then finds it true and jumps if UserStore still holds a user.
	 */
	private void handleUserInfo(final QReaderUserInfo userInfo)
	{
		if(hasResumed)
		{
			jumpAfterDelay(0);
		}
		else 
		{
			hasResumed = true;
		}
	}

	// Opens the system network settings and closes the splash screen.
	static void openWirelessSettings(QReaderSplashActivity activity)
	{
		Intent intent;
		// Honeycomb and later use the settings action directly. Older builds name the settings
		// component explicitly with a VIEW action.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			intent = new Intent("android.settings.WIRELESS_SETTINGS");
		}
		else
		{
			intent = new Intent();
			intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
			intent.setAction("android.intent.action.VIEW");
		}
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// Back is ignored on the splash screen.
		DownloadHelper.log("readerTest", "onBackPressed");
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ReaderUtils.getResourceId(getApplicationContext(),"layout", "hreader_splash_act"));
		splashContainer = (FrameLayout)findViewById(ReaderUtils.getResourceId(getApplicationContext(),"id", "fl_splash_container"));
		int skipId = ReaderUtils.getResourceId(getApplicationContext(),"id", "tv_skip");
		int holderId = ReaderUtils.getResourceId(getApplicationContext(),"id", "iv_splash_holder");
		skipText = (TextView)findViewById(skipId);
		splashHolder = (ImageView)findViewById(holderId);
		
		skipText.setVisibility(View.GONE);
		splashHolder.setVisibility(View.VISIBLE);
		
		handler = new Handler(this.getMainLooper());
		// Creates the app's folders under external storage, each parent listed before its
		// subfolders. It then clears the cache and initialises storage before any user check.
		DownloadHelper.createDirectory(Environment.getExternalStorageDirectory()+"/bookreader/");
		DownloadHelper.createDirectory(DownloadHelper.getDownloadDir());
		DownloadHelper.createDirectory(DownloadHelper.getImageDir());
		DownloadHelper.createDirectory(DownloadHelper.getBookDir());
		DownloadHelper.createDirectory(Environment.getExternalStorageDirectory()+"/bookreader/updatepackage/");
		DownloadHelper.createDirectory(Environment.getExternalStorageDirectory()+"/bookreader/updatepackage/temp/");
		DownloadHelper.createDirectory(DownloadHelper.getUpdateDir());
		DownloadHelper.clearCache();
		DownloadHelper.initStorage();
		
		final QReaderUserInfo userInfo = UserStore.getUser();
		
		// A stored user skips both the network check and the user-info load. The SplashAd
		// constructor gets the container and a SplashAdEventListener holding this user, and the
		// early return keeps the later branches from running.
		if(userInfo != null)
		{
			String adAppId = ReaderUtils.getJyAdAppId(getApplicationContext());
			String adSplashId = ReaderUtils.getJySplashAdId(getApplicationContext());
			startTime = System.currentTimeMillis();
			SplashAd splashAd = new SplashAd(this, splashContainer, adAppId, adSplashId, new SplashAdEventListener(this,userInfo));
			initPushSdk();
			return;
		}
		
		// With no stored user and no network, a dialog offers the settings screen. Its two
		// listeners take over from here, and onCreate stops.
		if(!DownloadHelper.isNetworkAvailable(getApplicationContext()))
		{
			showWxtsDialog("您的网络连接没有打开，去打开？", false, new SplashClickListener(this), new SplashFinishClickListener(this));
			return;
		}
		
		// User info is loaded off the main thread, and the result goes to SplashUserInfoCallback.
		SplashUserInfoCallback callback = new  SplashUserInfoCallback(this);
		Thread t = new Thread(new UserInfoLoadTask(this,callback));
		t.setName("thread_register_user_info");
		t.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the flag means user info arriving while paused does not jump at once but waits
		// for the next onResume.
		hasResumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// True here means either handleUserInfo already ran while the activity was not resumed, or
		// this is a repeat resume. Either way, a stored user now triggers the jump.
		if(hasResumed)
		{
			final QReaderUserInfo userInfo = UserStore.getUser();
			if(userInfo != null)
			{
				handleUserInfo(userInfo);	
			}
		}
		hasResumed = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	
}
