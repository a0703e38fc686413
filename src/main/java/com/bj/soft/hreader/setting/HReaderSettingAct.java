/*
 * Builds the reader settings screen. onCreate loads the layout and looks up each view by resource
 * name, attaches one listener object per row (each holding this activity), and then sets each
 * switch icon and the brightness bar from values read from DownloadHelper. The switch ImageViews
 * are package-visible so those listeners can change the icon when they flip a setting. The shelf
 * update path runs from checkShelfBooks through BookListCallback to BookUpdateCallback, which
 * hides the progress dialog. launch and finish apply opposite slide animations for entering and
 * leaving.
 */
package com.bj.soft.hreader.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bj.soft.hreader.app.BookUpdateHelper;
import com.bj.soft.hreader.app.QReaderBaseActivity;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.push.ReaderUtils;
import com.bj.soft.hreader.utils.ActivityAnimUtil;
import com.bj.soft.hreader.utils.UserStore;

public class HReaderSettingAct extends QReaderBaseActivity{
	private LinearLayout backLayout;
	private TextView titleView;
	
	private LinearLayout deleteBookLayout; //移除书架后删除已下载图书
	/**
	 * Package-visible rather than private because listeners in this package, such as
	 * VolumePageSwitchListener, swap this icon directly when they toggle the setting.
	 */
	ImageView deleteBookSwitch;
	private SeekBar lightSeekBar; //屏幕亮度调节
	private LinearLayout nightModeLayout;
	ImageView nightModeSwitch;
	private LinearLayout followLightLayout; //跟随系统亮度
	ImageView followLightSwitch;
	private LinearLayout cleanCacheLayout;
	private LinearLayout autoBuyLayout; //自动购买下一章
	ImageView autoBuySwitch;
	private LinearLayout updateShelfLayout;
	
	private LinearLayout showMarketLayout;
	ImageView showMarketSwitch;
	
	private LinearLayout volumePageLayout;
	ImageView volumePageSwitch;
	
	private LinearLayout readPreferenceLayout;
	
	private Button logoutButton;
	private TextView rightTextView;
	
	/**
	 * Reloaded from UserStore in each onResume rather than once in onCreate, so it follows the
	 * stored user whenever the screen returns to the front. It is null until the first onResume.
	 */
	QReaderUserInfo userInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and every view below are looked up by resource name through
		// ReaderUtils.getResourceId instead of compiled R constants, so these strings must match
		// the resource names exactly.
		setContentView(ReaderUtils.getResourceId(getApplicationContext(), "layout", "hreader_setting_act"));
		
		backLayout = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext() ,"id", "hreader_ll_back"));
		titleView = (TextView) findViewById(ReaderUtils.getResourceId(getApplicationContext() ,"id", "hreader_tv_title"));
		
		deleteBookLayout = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext() ,"id", "delete_ll_book"));
		deleteBookSwitch = (ImageView) findViewById(ReaderUtils.getResourceId(getApplicationContext() ,"id", "iv_delete_switch"));
		lightSeekBar = (SeekBar) findViewById(ReaderUtils.getResourceId(getApplicationContext() ,"id", "seekbar_screen_light"));
		nightModeLayout = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext() ,"id", "ll_night_mode"));
		nightModeSwitch = (ImageView) findViewById(ReaderUtils.getResourceId(getApplicationContext() ,"id", "iv_nightmode_switch"));
		followLightLayout = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext() ,"id", "follow_ll_setting_light"));
		followLightSwitch = (ImageView) findViewById(ReaderUtils.getResourceId(getApplicationContext() ,"id", "iv_follow_setting_light"));
		
		cleanCacheLayout = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext() ,"id", "ll_clean_cache"));
		rightTextView = (TextView) findViewById(ReaderUtils.getResourceId(getApplicationContext() ,"id", "hreader_tv_right"));
		autoBuyLayout = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext() ,"id", "ll_auto_buy"));
		autoBuySwitch = (ImageView) findViewById(ReaderUtils.getResourceId(getApplicationContext() ,"id", "iv_auto_buy_switch"));
		updateShelfLayout = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext() ,"id", "ll_update_shelf_book"));
		
		showMarketLayout = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext() ,"id", "ll_show_market"));
		showMarketSwitch = (ImageView) findViewById(ReaderUtils.getResourceId(getApplicationContext() ,"id", "iv_show_market"));
		
		volumePageLayout = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext() ,"id", "ll_volume_page"));
		volumePageSwitch = (ImageView) findViewById(ReaderUtils.getResourceId(getApplicationContext() ,"id", "iv_volume_page_switch"));
		
		readPreferenceLayout = (LinearLayout) findViewById(ReaderUtils.getResourceId(getApplicationContext() ,"id", "ll_read_preference"));
		
		logoutButton = (Button) findViewById(ReaderUtils.getResourceId(getApplicationContext() ,"id", "hreader_logout_btn"));
		
		// Each listener receives this activity so it can reach the switch icons and helper
		// methods. All views must be found before this point, since every call here uses a field
		// assigned above.
		backLayout.setOnClickListener(new BackClickListener(this));
		deleteBookLayout.setOnClickListener(new DeleteBookSwitchListener(this));
		volumePageLayout.setOnClickListener(new VolumePageSwitchListener(this));
		lightSeekBar.setOnSeekBarChangeListener(new ScreenLightSeekBarListener(this));
		nightModeLayout.setOnClickListener(new NightModeSwitchListener(this));
		followLightLayout.setOnClickListener(new FollowLightSwitchListener(this));
		rightTextView.setOnClickListener(new CustomerServiceClickListener(this));
		autoBuyLayout.setOnClickListener(new AutoBuySwitchListener(this));
		cleanCacheLayout.setOnClickListener(new CleanCacheClickListener(this));
		updateShelfLayout.setOnClickListener(new UpdateShelfClickListener(this));
		showMarketLayout.setOnClickListener(new ShowMarketSwitchListener(this));
		readPreferenceLayout.setOnClickListener(new ReadPreferenceClickListener(this));
		logoutButton.setOnClickListener(new LogoutClickListener(this));
		
		titleView.setText("设置");
		rightTextView.setText("联系客服");
		rightTextView.setVisibility(View.VISIBLE);
		
		//读取配置表 选中与未选中的状态
		if (DownloadHelper.isDeleteBookOnRemove() == true) {  //移除书架后清空本地缓存
			int switchIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_switch_on");

			deleteBookSwitch.setImageResource(switchIconId);
		} else {
			int switchIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_switch_off");

			deleteBookSwitch.setImageResource(switchIconId);
		}
		
		if (DownloadHelper.isNightMode() == true) {  //设置夜间或白天模式
			int switchIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_switch_on");

			nightModeSwitch.setImageResource(switchIconId);
		} else {
			int switchIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_switch_off");

			nightModeSwitch.setImageResource(switchIconId);
		}
		
		// The seek bar starts at the stored brightness. Later changes go through
		// ScreenLightSeekBarListener, not through this code.
		int progress = DownloadHelper.getSavedBrightness(getApplicationContext());
		lightSeekBar.setProgress(progress);
		
		boolean isfollowlight = DownloadHelper.isAutoBrightness();
		// For this switch both drawable IDs are resolved first and the choice is made afterwards.
		// The other switches look up only the drawable they need.
		int switchOnId = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_switch_on");
		int switchOffId = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_switch_off");
		if (isfollowlight) {
			followLightSwitch.setImageResource(switchOnId);
		}else {
			followLightSwitch.setImageResource(switchOffId);
		}
		
		if (DownloadHelper.isAutoBuy() == true) {  //自动购买下一章
			int switchIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_switch_on");

			autoBuySwitch.setImageResource(switchIconId);
		} else {
			int switchIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_switch_off");

			autoBuySwitch.setImageResource(switchIconId);
		}
		
		// The show-market and volume-page switches follow the same rule: the on icon when
		// DownloadHelper reports true, the off icon otherwise.
		if (DownloadHelper.isShowMarket() == true) {
			int switchIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_switch_on");
			showMarketSwitch.setImageResource(switchIconId);
		} else {
			int switchIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_switch_off");
			showMarketSwitch.setImageResource(switchIconId);
		}
		
		if (DownloadHelper.isVolumePageTurn() == true) { 
			int switchIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_switch_on");
			volumePageSwitch.setImageResource(switchIconId);
		} else {
			int switchIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable", "hreader_switch_off");
			volumePageSwitch.setImageResource(switchIconId);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Static entry point that starts this activity from the caller and applies the push-left slide
	 * pair to the transition. finish applies the push-right pair when leaving.
	 */
	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, HReaderSettingAct.class));
		ActivityAnimUtil.overridePendingTransition(activity,
				ReaderUtils.getResourceId(activity.getApplicationContext(), "anim", "hreader_push_left_in"),
				ReaderUtils.getResourceId(activity.getApplicationContext(), "anim", "hreader_push_left_out"));
	}
	
	/**
	 * Starts the shelf update chain. BookUpdateHelper.queryBooks reports to BookListCallback,
	 * which either runs the update check or hides the progress dialog and shows the empty-shelf
	 * toast.
	 */
	protected final void checkShelfBooks() {
		BookUpdateHelper.queryBooks(this, new BookListCallback(this));
	}
	
	//在后台线程清理缓存
	static void startCleanCache(HReaderSettingAct activity, CleanCacheListener listener) {
		// CleanCacheRunnable receives both the activity and the listener. The named thread is
		// started but not kept, so nothing here joins or stops it.
		Thread thread = new Thread(new CleanCacheRunnable(activity, listener));
		thread.setName("cleanCacheThread");
		thread.start();
	}
	
	//只使用第一个点击回调，第二个参数与回调被忽略
	static void showTipsDialog(HReaderSettingAct activity, String message, boolean flag,
			View.OnClickListener listener, View.OnClickListener secondListener) {
		// The flag argument is ignored as well: true is always passed, and null takes the place of
		// secondListener.
		activity.showWxtsDialog(message, true, listener, null);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		super.finish();
		// The transition is overridden after super.finish so the exit uses the push-right slide
		// pair, matching the enter animation set in launch.
		ActivityAnimUtil.overridePendingTransition(this, ReaderUtils.getResourceId(getApplicationContext(), "anim", "hreader_push_right_in"),
				ReaderUtils.getResourceId(getApplicationContext(), "anim", "hreader_push_right_out"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		userInfo = UserStore.getUser();
	}

}
