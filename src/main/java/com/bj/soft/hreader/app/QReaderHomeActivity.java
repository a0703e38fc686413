/*
 * Runs the home screen: a four-page pager holding a local bookshelf list and three web pages
 * (bookstore, gold page, user center), each web page with its own pull-to-refresh layout, progress
 * bar and retry button. onCreate binds every view to separate listener classes, which call back
 * into the static helpers here with the activity as the first argument, so those helpers work on
 * its package-visible fields. Opening a shelf book runs through openShelfBook, then a cached or
 * freshly downloaded chapter list, then openBookChapter, which launches the reader once the
 * chapter file is on disk. Several once-a-day features compare DeviceUtils.getCurrentDate() with
 * an int date stored in preferences.
 */
package com.bj.soft.hreader.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderBookLastRead;
import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.bookstore.QReaderWebActivity;
import com.bj.soft.hreader.bookstore.QReaderWebView;
import com.bj.soft.hreader.bookstore.QReaderWebViewLoad;
import com.bj.soft.hreader.reader.ChapterCache;
import com.bj.soft.hreader.reader.HReaderBookActivity;
import com.bj.soft.hreader.utils.UserStore;
import com.bj.soft.hreader.widget.HReaderViewPager;
import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.download.DownloadQueue;
import com.bj.soft.hreader.lbs.LbsManager;
import com.bj.soft.hreader.market.MarketBookProvider;
import com.bj.soft.hreader.push.ReaderUtils;
import com.bj.soft.hreader.utils.ActivityAnimUtil;
import com.bj.soft.hreader.utils.DeviceUtils;
import com.bj.soft.hreader.utils.DialogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QReaderHomeActivity extends QReaderBaseActivity {
	private TextView leftText;
	private ImageView rightIcon;
	private LinearLayout findTab, bookshelfTab, userCenterTab, goldPageTab;
	private TextView findLabel, bookshelfLabel, userCenterLabel, goldLabel;
	private ImageView findIcon, bookshelfIcon, userCenterIcon, goldIcon;
	private ImageView moreWelfareIcon;
	QReaderWebView bookstoreView, userCenterView, goldPageView;
	HReaderViewPager viewPager;
	LinearLayout bookstoreErrorLayout, userCenterErrorLayout,
			goldPageErrorLayout;
	ProgressBar bookstoreProgress, userCenterProgress, goldPageProgress;
	SwipeRefreshLayout bookstoreRefresh, userCenterRefresh, goldPageRefresh;
	ImageView promptDot;
	private ListView bookshelfList;
	LinearLayout emptyBookshelfLayout;
	/**
	 * Empty list handed to the shelf adapter in onCreate; later shelf contents reach the adapter
	 * through setBookInfos in updateBookshelf rather than through this field.
	 */
	ArrayList bookInfos;
	BookShelfAdapter bookshelfAdapter;
	/**
	 * Pager pages in a fixed order: 0 bookshelf, 1 bookstore, 2 gold page, 3 user center.
	 * updateTabs and handleBackPress use the same indices, so the order must not change without
	 * updating both.
	 */
	private List pages = new ArrayList();
	
	/**
	 * When a flag is true, handleBackPress skips that web view's history and goes straight to the
	 * exit prompt; showing the prompt resets the flag to false.
	 */
	boolean bookstoreBackPending = false, userCenterBackPending = false;
	private boolean goldPageBackPending = false;
	
	QReaderUserInfo userInfo = null;
	
	/**
	 * Rotation index handed to MarketBookProvider.getWelfareBook, and the time in milliseconds of
	 * its last increment. lastWelfareTime starts at 0, so the first updateBookshelf call always
	 * increments the count.
	 */
	int welfareCount;
	long lastWelfareTime;
	/**
	 * Start as true. Each startXRefresh helper sets its flag to false, and the matching
	 * finishXRefresh stops the spinner and sets it back to true.
	 */
	boolean bookstoreRefreshing = true;
	boolean goldPageRefreshing = true;
	boolean userCenterRefreshing = true;
	Dialog vipDialog;
	private Button bookstoreRetryButton, userCenterRetryButton, goldPageRetryButton, vipStoreButton;
	private LocalBroadcastManager broadcastManager;
	private HomeRefreshReceiver refreshReceiver;
	/**
	 * Static, so these values are shared by every instance and outlive a single activity; onCreate
	 * resets the three loaded flags so a new instance loads its pages from scratch.
	 */
	public static int currentTab = 0;
	public static boolean bookstoreLoaded = false, userCenterLoaded = false, goldPageLoaded = false; 
	/**
	 * The same handler is passed to all three web views and to the shelf adapter, so their
	 * messages arrive in HomeMessageHandler.
	 */
	Handler handler = new HomeMessageHandler(this);
	
	private QReaderWebViewLoad bookstoreLoadListener = new BookstoreWebViewLoadListener(this);
	private QReaderWebViewLoad userCenterLoadListener = new UserCenterWebViewLoadListener(this);
	private QReaderWebViewLoad goldPageLoadListener = new GoldPageWebViewLoadListener(this);
	
	/**
	 * On the first call (goldPageLoaded false) it sets the flag and loads the page's start address
	 * through loadGoldPage. Later calls stop any load in progress and reload whatever the view is
	 * currently showing, doing nothing if the view is null.
	 */
	static void reloadGoldPage(QReaderHomeActivity activity) {
		if (goldPageLoaded) {
			if (activity.goldPageView != null) {
				activity.goldPageView.stopLoading();
				activity.goldPageView.reload();
			}
		} else {
			goldPageLoaded = true;
			activity.loadGoldPage("http://client.bookreader.example/bs/recommon.html");
		}
	}
	
	/**
	 * Same lazy first load followed by stop-and-reload as reloadGoldPage, applied to the user
	 * center web view and its static flag.
	 */
	static void reloadUserCenter(QReaderHomeActivity activity) {
		if (userCenterLoaded) {
			if (activity.userCenterView != null) {
				activity.userCenterView.stopLoading();
				activity.userCenterView.reload();
			}
		} else {
			userCenterLoaded = true;
			activity.loadUserCenter("http://client.bookreader.example/bs/user.html");
		}
	}
	
	/**
	 * Stores the index in currentTab, then restyles the bottom bar: the selected tab gets the
	 * #FC6840 label color and its "press" drawable, the others #8A8A94 and their "normal"
	 * drawables. Drawables are looked up by name at runtime. Only tab 0 shows the left text; the
	 * right icon is the search icon on tabs 0 to 2 and the settings icon on tab 3. Any other index
	 * only updates currentTab.
	 */
	private void updateTabs(int tabIndex){
		currentTab = tabIndex;
		
		if(tabIndex == 0){
			leftText.setText("联系客服");
			leftText.setVisibility(View.VISIBLE);
			findLabel.setTextColor(Color.parseColor("#8A8A94"));
			userCenterLabel.setTextColor(Color.parseColor("#8A8A94"));
			goldLabel.setTextColor(Color.parseColor("#8A8A94"));
			
			int findIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable",
					"hreader_find_normal");
			findIcon.setImageResource(findIconId);
			int userIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable",
					"hreader_wode_normal");
			userCenterIcon.setImageResource(userIconId);
			
			int booklIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable",
					"hreader_bookshelf_press");
			bookshelfIcon.setImageResource(booklIconId);
			
			bookshelfLabel.setTextColor(Color.parseColor("#FC6840"));
			int settingIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable",
					"hreader_search");
			rightIcon.setImageResource(settingIconId);
			int vipIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable",
					"hreader_vip_normal");
			goldIcon.setImageResource(vipIconId);
		}else if(tabIndex == 1){
			leftText.setText("返回");
			leftText.setVisibility(View.INVISIBLE);
			
			bookshelfLabel.setTextColor(Color.parseColor("#8A8A94"));
			userCenterLabel.setTextColor(Color.parseColor("#8A8A94"));
			goldLabel.setTextColor(Color.parseColor("#8A8A94"));
			
			int bookIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable",
					"hreader_bookshelf_normal");
			int userIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable",
					"hreader_wode_normal");
			bookshelfIcon.setImageResource(bookIconId);
			userCenterIcon.setImageResource(userIconId);
			
			findLabel.setTextColor(Color.parseColor("#FC6840"));
			int tabIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable",
					"hreader_find_press");
			findIcon.setImageResource(tabIconId);
			int settingIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable",
					"hreader_search");
			findIcon.setImageResource(tabIconId);
			rightIcon.setImageResource(settingIconId);
			int vipIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable",
					"hreader_vip_normal");
			goldIcon.setImageResource(vipIconId);
		}else if(tabIndex == 2){
			leftText.setText("返回");
			leftText.setVisibility(View.INVISIBLE);
			
			findLabel.setTextColor(Color.parseColor("#8A8A94"));
			bookshelfLabel.setTextColor(Color.parseColor("#8A8A94"));
			userCenterLabel.setTextColor(Color.parseColor("#8A8A94"));
			goldLabel.setTextColor(Color.parseColor("#FC6840"));
			
			int findIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable",
					"hreader_find_normal");
			findIcon.setImageResource(findIconId);
			int booklIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable",
					"hreader_bookshelf_normal");
			bookshelfIcon.setImageResource(booklIconId);
			int userIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable",
					"hreader_wode_normal");
			bookshelfIcon.setImageResource(booklIconId);
			userCenterIcon.setImageResource(userIconId);
			int settingIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable",
					"hreader_search");
			rightIcon.setImageResource(settingIconId);
			int vipIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable",
					"hreader_vip_press");
			goldIcon.setImageResource(vipIconId);
		}else if(tabIndex == 3){
			leftText.setText("返回");
			leftText.setVisibility(View.INVISIBLE);
			
			findLabel.setTextColor(Color.parseColor("#8A8A94"));
			bookshelfLabel.setTextColor(Color.parseColor("#8A8A94"));
			goldLabel.setTextColor(Color.parseColor("#8A8A94"));
			
			int findIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable",
					"hreader_find_normal");
			findIcon.setImageResource(findIconId);
			
			int booklIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable",
					"hreader_bookshelf_normal");
			bookshelfIcon.setImageResource(booklIconId);
			
			int userIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable",
					"hreader_wode_press");
			userCenterIcon.setImageResource(userIconId);
			
			userCenterLabel.setTextColor(Color.parseColor("#FC6840"));
			int settingIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable",
					"hreader_setting_icon");
			rightIcon.setImageResource(settingIconId);
			int vipIconId = ReaderUtils.getResourceId(getApplicationContext(), "drawable",
					"hreader_vip_normal");
			goldIcon.setImageResource(vipIconId);
		}
		
		
	}

	/**
	 * Starts a new home activity from the caller with the push-left enter and exit animations,
	 * whose ids are looked up by name.
	 */
	public static void openHome(Activity activity) {
		Intent intent = new Intent(activity, QReaderHomeActivity.class);
		activity.startActivity(intent);
		ActivityAnimUtil.overridePendingTransition(
				activity,
				ReaderUtils.getResourceId(activity.getApplicationContext(),
						"anim", "hreader_push_left_in"),
				ReaderUtils.getResourceId(activity.getApplicationContext(),
						"anim", "hreader_push_left_out"));
	}

	/**
	 * Same as openHome, but copies a non-null data Uri and extras bundle onto the intent; a null
	 * argument is simply left off.
	 */
	public static void openHomeWithData(Activity activity, Uri data, Bundle bundle) {
		Intent intent = new Intent(activity, QReaderHomeActivity.class);
		if(data != null){
			intent.setData(data);
		}
		
		if(bundle != null){
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
		ActivityAnimUtil.overridePendingTransition(
				activity,
				ReaderUtils.getResourceId(activity.getApplicationContext(),
						"anim", "hreader_push_left_in"),
				ReaderUtils.getResourceId(activity.getApplicationContext(),
						"anim", "hreader_push_left_out"));
	}
	
	/**
	 * Only message code 1 is acted on: msg.obj must then be a URL string, which
	 * ReaderUtils.parseUrl turns into the post data for a new QReaderWebActivity. Every other code
	 * is ignored.
	 */
	private void handlePushMessage(Message msg){
		DownloadHelper.log("readerTest", "pushJump ---------");
		switch (msg.what) {
			case 1:
				String url = (String) msg.obj;
				DownloadHelper.log("readerTest", "pushJump url---------:" + url);
				String postData = ReaderUtils.parseUrl(url);
				QReaderWebActivity.starActivity(this, postData, "退出", "");
				break;

			default:
				break;
		}
	}
	
	/**
	 * Entry point for listener classes; it only restyles the tab bar and does not move the pager.
	 */
	static void switchTab(QReaderHomeActivity activity, int tabIndex) {
		activity.updateTabs(tabIndex);
	}
	
	/**
	 * Opens a shelf book at its last read position. If no last-read record exists it starts at
	 * chapter 1, offset 0. A book flagged with updates while online gets its chapter list
	 * downloaded again; otherwise the cached list is used and a download happens only when that
	 * cache is invalid. Downloads end in ChapterListCallback, which carries the chapter and offset
	 * forward.
	 */
	static void openShelfBook(QReaderHomeActivity activity, QReaderBookInfo bookinfo) {
		String bookId = bookinfo.mBookId;
		DownloadHelper.log("readerTest", "home openbook bookid:" + bookId);
		QReaderBookLastRead lastRead = ReaderUtils.queryBookLastRead(bookId);
		int chapId = 1;
		int lastOffset = 0;
		if (lastRead != null) {
			chapId = lastRead.mChapId;
			lastOffset = lastRead.mLastOffSet;
		}
		DownloadHelper.log("readerTest", "home openbook chapID:" + chapId);
		DownloadHelper.log("readerTest", "home openbook lastOffSet:" + lastOffset);
		int hasUpdate = bookinfo.mHasUpdate;
		boolean networkAvailable = DownloadHelper.isNetworkAvailable(QReaderApplication.appContext);
		DownloadHelper.log("readerTest", "home openbook hasUpdate:" + hasUpdate);
		// The update flag only matters when the network is available; offline, the book opens from
		// whatever chapter list is cached.
		if (hasUpdate > 0 && networkAvailable) {
			// the book has new chapters: fetch the chapter list again
			bookinfo.mHasUpdate = 0;
			DownloadHelper.setBookUpdate(bookId, 0);
			activity.bookshelfAdapter.notifyDataSetChanged();
			// DownloadQueue.bookIds holds ids with a chapter-list download in progress. At 10
			// entries a new request is refused with a toast, and a book already in the queue is
			// not queued a second time. For example, with 10 ids queued, tapping any further book
			// only shows the "please wait" toast.
			if (DownloadQueue.bookIds.size() >= 10) {
				DialogUtil.showToast(activity, "下载中，请等待...", Toast.LENGTH_SHORT);
				DownloadHelper.log("readerTest", "图书下载过多请耐心等待");
			} else if (DownloadQueue.bookIds.contains(bookId)) {
				DialogUtil.showToast(activity, "下载中，请等待...", Toast.LENGTH_SHORT);
				DownloadHelper.log("readerTest", "图书章节目录下载中请耐心等待");
			} else {
				activity.showProgressDialog("正在加载");
				// The old cached list is deleted before the id is queued and the download starts,
				// so the cache cannot mix old and new chapter lists.
				ChapterCache.deleteChapterList(bookId);
				DownloadQueue.bookIds.add(bookId);
				DownloadHelper.loadChapterList(activity, bookinfo, false,
						new ChapterListCallback(activity, bookinfo, chapId, lastOffset));
			}
		} else {
			// Times only the cache read and validation, for the log line below.
			long startTime = System.currentTimeMillis();
			QReaderChapListInfo chapListInfo = ChapterCache.loadChapterList(bookId);
			boolean hasChapters = ChapterCache.isValid(chapListInfo);
			DownloadHelper.log("readerTest",
					"home openbook loadtime:" + (System.currentTimeMillis() - startTime));
			DownloadHelper.log("readerTest", "home openbook has:" + hasChapters);
			if (hasChapters) {
				// The saved offset travels through the from parameter, and needReload is true, so
				// a chapter that still has to be downloaded shows the loading dialog.
				activity.openBookChapter(bookinfo, chapListInfo, chapId, lastOffset, true);
			} else if (!networkAvailable) {
				DialogUtil.showToast(activity, "糟糕，网络有点不对劲，请检查网络是否连接", Toast.LENGTH_SHORT);
			} else if (DownloadQueue.bookIds.size() >= 10) {
				DialogUtil.showToast(activity, "下载中，请等待...", Toast.LENGTH_SHORT);
				DownloadHelper.log("readerTest", "图书下载过多请耐心等待");
			} else if (DownloadQueue.bookIds.contains(bookId)) {
				DialogUtil.showToast(activity, "下载中，请等待...", Toast.LENGTH_SHORT);
				DownloadHelper.log("readerTest", "图书章节目录下载中请耐心等待");
			} else {
				activity.showProgressDialog("正在加载");
				ChapterCache.deleteChapterList(bookId);
				DownloadQueue.bookIds.add(bookId);
				DownloadHelper.loadChapterList(activity, bookinfo, false,
						new ChapterListCallback(activity, bookinfo, chapId, lastOffset));
			}
		}
	}
	
	/**
	 * Asks for confirmation before removing a book; the confirm button goes to
	 * DeleteBookClickListener with the book and its list position, and the cancel side gets no
	 * listener.
	 */
	static void confirmRemoveBook(QReaderHomeActivity activity, QReaderBookInfo bookinfo, int position) {
		activity.showWxtsDialog("您确定删除" + bookinfo.mBookName + "？", true,
				new DeleteBookClickListener(activity, bookinfo, position), null);
	}
	
	/**
	 * Forwards to openBookChapter with needReload set to false, so this path never opens the
	 * loading dialog itself.
	 */
	static void openChapter(QReaderHomeActivity activity, QReaderBookInfo bookinfo,
			QReaderChapListInfo chapListInfo, int chapIndex, int from, boolean needReload) {
		activity.openBookChapter(bookinfo, chapListInfo, chapIndex, from, false);
	}
	
	/**
	 * Shows the progress dialog, then deletes the book on a named background thread;
	 * DeleteBookTask reports back through DeleteBookCallback.
	 */
	static void deleteBook(QReaderHomeActivity activity, String bookId, int position) {
		activity.showProgressDialog("正在删除");
		DeleteBookCallback deleteCallback = new DeleteBookCallback(activity);
		Thread thread = new Thread(new DeleteBookTask(bookId, activity, deleteCallback));
		thread.setName("thread_delete_book");
		thread.start();
	}
	
	/**
	 * Records the book on the shelf and then either launches the reader at once, when the chapter
	 * file is already on disk, or downloads that chapter first through ChapterFileCallback.
	 * chapIndex is used as a chapter id both for the file path and for the lookup in the list.
	 */
	final void openBookChapter(final QReaderBookInfo bookinfo,
			final QReaderChapListInfo chapListInfo, final int chapIndex, final int from, final boolean needReload) {
		String bookId = bookinfo.mBookId;
		int chapListSize = chapListInfo.getChapterinfos().size();
		
		DownloadHelper.log("readerTest", "checkUserAssert size:"+chapListSize);
		
		// The last chapter id is taken from list position size - 1; with 120 entries that is
		// position 119.
		bookinfo.mChapIdlast = chapListInfo.getChapterByListId(chapListSize - 1).getChapId();
		DownloadHelper.log("readerTest", "checkUserAssert chapidLast:"+bookinfo.mChapIdlast);
		QReaderBookInfo mbook = DownloadHelper.queryShelfBook(bookId);
		
		// A book not yet on the shelf is added with the current time as both its add time and last
		// open time; a book already there is updated instead.
		if (mbook == null) {
			bookinfo.mLastOpenTime = bookinfo.mAddTime = System.currentTimeMillis();
			DownloadHelper.addShelfBook(bookinfo);
		} else {
			DownloadHelper.updateShelfBook(bookinfo);
		}

		String chapName = "";
		String path = ChapterCache.getChapterFilePath(bookId,
				String.valueOf(chapIndex));
		File f = new File(path);

		// A cached chapter file lets the reader open without any network. The chapter name stays
		// empty if the id is missing from the list.
		if (f.exists()) {
			hideProgressDialog();
			QReaderChapInfo info = chapListInfo.getByChapterId(chapIndex);
			if (info != null) {
				chapName = info.getChapName();
			}
			DownloadHelper.log("readerTest", "checkUserAssert chapName:"+chapName);
			HReaderBookActivity.launch(this,
					bookinfo, bookId, chapIndex, chapName, from);
		} else {
			if (!DownloadHelper.isNetworkAvailable(QReaderApplication.appContext)) {
				hideProgressDialog();
				Toast.makeText(this,
						"糟糕，网络有点不对劲，请检查网络是否连接", Toast.LENGTH_SHORT).show();
				DownloadHelper.log("readerTest", "糟糕，网络有点不对劲，请检查网络是否连接");
			} else {
				QReaderChapInfo info = chapListInfo.getByChapterId(chapIndex);
				// An id not found in the chapter list cannot be downloaded, so a "busy, try again"
				// toast is shown and nothing else happens.
				if (info == null) {
					DialogUtil
							.showToast(
									this,
									"系统繁忙，请稍后重试！", Toast.LENGTH_LONG);
					return;
				}
				if (needReload) {
					this.showProgressDialog("正在加载");
				}
				
				// The chapter's VIP flag is passed to the download, and the callback gets
				// everything it needs to call back into this method-level flow.
				DownloadHelper.loadChapterFile(this, bookId, chapIndex, info.getIsVIP(),
						new ChapterFileCallback(this, bookinfo, chapListInfo, chapIndex, from));
			}
		}
	}
	
	/**
	 * Posts a DismissDialogTask to the UI thread unless the activity is finishing, so it can be
	 * called from background threads; exceptions from the post are only printed.
	 */
	final void postToUiThread(){
		if (!isFinishing()) {
			try {
				runOnUiThread(new DismissDialogTask(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Shows the shelf list, with a welfare book placed first on days other than the one stored
	 * under qr_hidden_yytj_time. The welfare rotation index advances at most once per 10 seconds:
	 * calls at t = 0 s, 4 s and 12 s advance it on the first and third only, because 4000 ms is
	 * not more than 10000 ms. A null list becomes a new list if a welfare book has to be inserted.
	 */
	static void updateBookshelf(QReaderHomeActivity activity, ArrayList list) {
		DownloadHelper.log("readerTest", "bookInfos:" + list);
		int hiddenYytjTime = DownloadHelper.getPrefInt("qr_hidden_yytj_time", 0);
		DownloadHelper.log("readerTest", "hiddenYytjTime:" + hiddenYytjTime);
		int currentDate = DeviceUtils.getCurrentDate();
		QReaderBookInfo welfareBook = null;
		if (currentDate != hiddenYytjTime) {
			long now = System.currentTimeMillis();
			long interval = now - activity.lastWelfareTime;
			DownloadHelper.log("readerStat", "showWelfareinterval:" + interval);
			// pick the next welfare book at most once every ten seconds
			if (interval > 10000L) {
				activity.welfareCount++;
				activity.lastWelfareTime = now;
			}
			welfareBook = MarketBookProvider.getWelfareBook(activity.getApplicationContext(), activity.welfareCount);
		}
		if (welfareBook != null) {
			if (list == null) {
				list = new ArrayList();
			}
			list.add(0, welfareBook);
		}
		// The empty-shelf layout is shown only when the final list is null or has no entries, so
		// the welfare book alone is enough to hide it.
		if (list != null && list.size() > 0) {
			activity.emptyBookshelfLayout.setVisibility(View.GONE);
		} else {
			activity.emptyBookshelfLayout.setVisibility(View.VISIBLE);
		}
		activity.bookshelfAdapter.setBookInfos(list);
	}
	
	/**
	 * Stops the bookstore spinner and sets its flag back to true, pairing with
	 * startBookstoreRefresh.
	 */
	static void finishBookstoreRefresh(QReaderHomeActivity activity) {
		activity.bookstoreRefresh.setRefreshing(false);
		activity.bookstoreRefreshing = true;
	}
	
	/**
	 * Hands the shelf list to BookUpdateHelper.checkUpdate; its result arrives in
	 * BookUpdateCallback.
	 */
	static void checkBookUpdate(QReaderHomeActivity activity, ArrayList list) {
		DownloadHelper.log("readerTest", "checkBookUpdate----------");
		BookUpdateHelper.checkUpdate(activity, list, new BookUpdateCallback(activity));
	}
	
	/**
	 * Marks a bookstore refresh as started by setting the flag to false; the boolean argument is
	 * not read.
	 */
	static void startBookstoreRefresh(QReaderHomeActivity activity, boolean refreshing) {
		activity.bookstoreRefreshing = false;
	}
	
	/**
	 * Marks a gold page refresh as started by setting its flag to false.
	 */
	static void startGoldPageRefresh(QReaderHomeActivity activity, boolean refreshing) {
		activity.goldPageRefreshing = false;
	}
	
	/**
	 * Marks a user center refresh as started by setting its flag to false.
	 */
	static void startUserCenterRefresh(QReaderHomeActivity activity, boolean refreshing) {
		activity.userCenterRefreshing = false;
	}
	
	/**
	 * Stops the user center spinner and sets its flag back to true.
	 */
	static void finishUserCenterRefresh(QReaderHomeActivity activity) {
		activity.userCenterRefresh.setRefreshing(false);
		activity.userCenterRefreshing = true;
	}
	
	/**
	 * Stops the gold page spinner and sets its flag back to true.
	 */
	static void finishGoldPageRefresh(QReaderHomeActivity activity) {
		activity.goldPageRefresh.setRefreshing(false);
		activity.goldPageRefreshing = true;
	}
	
	/**
	 * Calls postToUiThread first, then builds the VIP dialog from a layout looked up by name,
	 * shows it, and stores both the new show count and today's date in preferences. onCreate reads
	 * both values: three or more shows, or a show earlier today, keeps the dialog path from
	 * running again.
	 */
	static void showVipDialog(QReaderHomeActivity activity) {
		activity.postToUiThread();
		View dialogView = View.inflate(activity,
				ReaderUtils.getResourceId(activity.getApplicationContext(), "layout", "hreader_vip_new_dialog"),
				null);
		activity.vipDialog = DialogUtil.createDialog(activity, dialogView, true, null);
		int confirmId = ReaderUtils.getResourceId(activity.getApplicationContext(), "id", "btn_confirm_buy");
		ImageView cancelIcon = (ImageView) dialogView.findViewById(ReaderUtils.getResourceId(
				activity.getApplicationContext(), "id", "iv_buy_vip_cancel"));
		Button confirmButton = (Button) dialogView.findViewById(confirmId);
		activity.vipDialog.show();
		// remember how often and on which day the dialog was shown
		int openNum = DownloadHelper.getVipDialogNum() + 1;
		DownloadHelper.log("readerStat", "setOPenVipDialogNum--:" + openNum);
		DownloadHelper.setPrefInt("qr_open_vip_dialog_number", openNum);
		int currentDate = DeviceUtils.getCurrentDate();
		DownloadHelper.log("readerStat", "setOpenVipDialogDate--:" + currentDate);
		DownloadHelper.setPrefInt("qr_open_vip_dialog_date", currentDate);
		// Stretches the dialog to the full display width; this runs after show() and any failure
		// is only printed, leaving the default width.
		try {
			Display display = activity.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams attributes = activity.vipDialog.getWindow().getAttributes();
			attributes.width = display.getWidth();
			activity.vipDialog.getWindow().setAttributes(attributes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Listeners are attached after the dialog is shown; both take the activity, which also
		// holds the dialog in vipDialog.
		cancelIcon.setOnClickListener(new VipDialogCancelListener(activity));
		confirmButton.setOnClickListener(new VipDialogBuyListener(activity));
	}
	
	/**
	 * Same lazy first load followed by stop-and-reload as reloadGoldPage, for the bookstore web
	 * view.
	 */
	static void reloadBookstore(QReaderHomeActivity activity) {
		if (bookstoreLoaded) {
			if (activity.bookstoreView != null) {
				activity.bookstoreView.stopLoading();
				activity.bookstoreView.reload();
			}
		} else {
			bookstoreLoaded = true;
			activity.loadBookstore("http://client.bookreader.example/bs/index.html");
		}
	}
	
	/**
	 * Shows the prompt dot unless the date stored under qr_open_dot_time is today; a missing value
	 * reads as 0, so the dot shows.
	 */
	static void updatePromptDot(QReaderHomeActivity activity) {
		int currentDate = DeviceUtils.getCurrentDate();
		int openDotTime = DownloadHelper.getPrefInt("qr_open_dot_time", 0);
		DownloadHelper.log("readerTest", "openDotTime:" + openDotTime);
		if (currentDate != openDotTime) {
			activity.promptDot.setVisibility(View.VISIBLE);
		} else {
			activity.promptDot.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Routes the back key to handleBackPress, which either steps back in web history or asks
	 * whether to exit, so back never closes the screen directly.
	 */
	@Override
	public void onBackPressed() {
		DownloadHelper.log("readerTest", "onBackPressed");
		handleBackPress();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Builds the whole screen: looks up views by resource name, inflates the four pager pages,
	 * attaches listeners, resets tab and load state, and starts the shelf query, the find-book
	 * fetch, the VIP or recommendation check, receiver registration and push handling.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		
		int activityId = ReaderUtils.getResourceId(getApplicationContext(), "layout",
				"hreader_slidemenu_menu_main");
		setContentView(activityId);

		int resId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_tv_left");
		leftText = (TextView) findViewById(resId);
		
		int titleId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"bookshelf_tv_title");
		findViewById(titleId);
		
		int rightId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_tv_right");
		rightIcon = (ImageView) findViewById(rightId);
		
		int findTabId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_ll_find");
		findTab = (LinearLayout) findViewById(findTabId);
		
		int bookshefTabId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_ll_bookshelf");
		int viewId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_ll_user");
		userCenterTab = (LinearLayout) findViewById(viewId);
		
		viewId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_ll_gold");
		goldPageTab = (LinearLayout) findViewById(viewId);
		
		viewId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_tv_gold");
		goldLabel = (TextView) findViewById(viewId);
		
		viewId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_iv_gold");
		goldIcon = (ImageView) findViewById(viewId);
		
		
		bookshelfTab = (LinearLayout) findViewById(bookshefTabId);
		
		int findLabelId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"tv_find");
		findLabel = (TextView) findViewById(findLabelId);
		findLabel.setText(getString(ReaderUtils.getResourceId(getApplicationContext(), "string", "hreader_vip_fee_bookstore")));
		
		viewId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_tv_bookshelf");
		bookshelfLabel = (TextView) findViewById(viewId);
		String bookshelfString = getString(ReaderUtils.getResourceId(getApplicationContext(),
				"string", "hreader_vip_fee_bookshelf"));
		bookshelfLabel.setText(bookshelfString);
		
		viewId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_iv_find");
		findIcon = (ImageView) findViewById(viewId);
		
		viewId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_iv_bookshelf");
		bookshelfIcon = (ImageView) findViewById(viewId);
		
		viewId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_tv_user");
		userCenterLabel = (TextView) findViewById(viewId);
		
		viewId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_iv_user");
		userCenterIcon = (ImageView) findViewById(viewId);
		
		int viewpagerId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"viewpager");
		viewPager = (HReaderViewPager) findViewById(viewpagerId);
		
		int promptDotId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_iv_prompt_dot");
		promptDot = (ImageView) findViewById(promptDotId);
		
		// The four pages are inflated detached (null parent) and only joined to the pager through
		// ViewPagerAdapter below.
		LayoutInflater mInflater = LayoutInflater.from(this);
		
		int pageId = ReaderUtils.getResourceId(getApplicationContext(), "layout",
				"hreader_wode");
		View userCenterPage = mInflater.inflate(pageId, null);
		int swiprId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_swipe_refresh");
		userCenterRefresh = (SwipeRefreshLayout) userCenterPage.findViewById(swiprId);
		int webviewId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_webview2");
		
		int moreIconId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_more_welfare");
		moreWelfareIcon = (ImageView) findViewById(moreIconId);
		moreWelfareIcon.setVisibility(View.GONE);
		userCenterView = (QReaderWebView) userCenterPage.findViewById(webviewId);
		int pbId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_progressbar2");
		userCenterProgress = (ProgressBar) userCenterPage.findViewById(pbId);
		
		int errorId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_net_error2");
			
		userCenterErrorLayout = (LinearLayout) userCenterPage.findViewById(errorId);
		// setOnClickListener(null) still marks the error layout clickable in Android, so it takes
		// taps instead of passing them to the views beneath.
		userCenterErrorLayout.setOnClickListener(null);
		userCenterProgress.setVisibility(View.INVISIBLE);
		
		if (userCenterView != null) {
			// Each web view is set up with the pager, the shared handler and its own load
			// listener, which is how page load progress and errors get back to this activity.
			userCenterView.init(this, viewPager, handler, "", userCenterLoadListener);
		}
		
		int retryButtonId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_btn_net_error_retry2");
		userCenterRetryButton = (Button) userCenterPage.findViewById(retryButtonId);
		
		pageId = ReaderUtils.getResourceId(getApplicationContext(), "layout",
				"hreader_gold");
		View goldPage = mInflater.inflate(pageId, null);
		swiprId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_swipe_refresh");
		goldPageRefresh = (SwipeRefreshLayout) goldPage.findViewById(swiprId);
		webviewId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_webview3");
		goldPageView = (QReaderWebView) goldPage.findViewById(webviewId);
		pbId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_progressbar3");
		goldPageProgress = (ProgressBar) goldPage.findViewById(pbId);
		
		errorId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_net_error3");
			
		goldPageErrorLayout = (LinearLayout) goldPage.findViewById(errorId);
		goldPageErrorLayout.setOnClickListener(null);
		goldPageProgress.setVisibility(View.INVISIBLE);
		
		if (goldPageView != null) {
			goldPageView.init(this, viewPager, handler, "", goldPageLoadListener);
		}
		
		retryButtonId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_btn_net_error_retry3");
		goldPageRetryButton = (Button) goldPage.findViewById(retryButtonId);
		int bookstorePageId = ReaderUtils.getResourceId(getApplicationContext(),
				"layout", "hreader_bookfind_act");
		View fragmentView = mInflater.inflate(bookstorePageId, null);
		swiprId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_swipe_refresh");
		bookstoreRefresh = (SwipeRefreshLayout) fragmentView.findViewById(swiprId);
		
		int bookstoreWebViewId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_webview");
		bookstoreView = (QReaderWebView) fragmentView.findViewById(bookstoreWebViewId);
		int pgId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_progressbar");
		bookstoreProgress = (ProgressBar) fragmentView.findViewById(pgId);
		
		int netErrorId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_net_error");
			
		bookstoreErrorLayout = (LinearLayout) fragmentView.findViewById(netErrorId);
		bookstoreErrorLayout.setOnClickListener(null);
		bookstoreProgress.setVisibility(View.INVISIBLE);
		
		if (bookstoreView != null) {
			bookstoreView.init(this, viewPager, handler, "", bookstoreLoadListener);
		}
		
		int retryBtnId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_btn_net_error_retry");
		bookstoreRetryButton = (Button) fragmentView.findViewById(retryBtnId);
		
		int bookshelfPageId = ReaderUtils.getResourceId(getApplicationContext(), "layout",
				"hreader_book_shelf");
		View bookshelfPage = mInflater.inflate(bookshelfPageId, null);
		
		int nobookLayoutId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_ll_nobook");
		emptyBookshelfLayout = (LinearLayout) bookshelfPage
				.findViewById(nobookLayoutId);
		emptyBookshelfLayout.setVisibility(View.GONE);
		
		int vipBtnId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"hreader_btn_vipstore");
		vipStoreButton = (Button) bookshelfPage.findViewById(vipBtnId);
		
		int listId = ReaderUtils.getResourceId(getApplicationContext(), "id",
				"bookshelf_listview");
		bookshelfList = (ListView) bookshelfPage.findViewById(listId);
		
		// The add order fixes the page indices used by updateTabs and handleBackPress.
		pages.add(bookshelfPage);
		pages.add(fragmentView);
		pages.add(goldPage);
		pages.add(userCenterPage);

		ViewPagerAdapter vpageAdapter = new ViewPagerAdapter(
				pages);
		viewPager.setAdapter(vpageAdapter);

		leftText.setOnClickListener(new KefuClickListener(this));

		rightIcon.setOnClickListener(new SettingSearchClickListener(this));

		findTab.setOnClickListener(new BookstoreTabClickListener(this));

		bookstoreRefresh.setOnRefreshListener(new BookstoreRefreshListener(this));
		
		bookstoreView.setOnLongClickListener(new HomeLongClickListener(this, (byte) 0));
		bookstoreView.setOnTouchListener(new HomeTouchListener(this, (byte) 0));
		
		goldPageTab.setOnClickListener(new VipTabClickListener(this));

		goldPageRefresh
				.setOnRefreshListener(new GoldPageRefreshListener(this));
		goldPageView.setOnTouchListener(new HomeTouchListener(this, (byte) 0));
		goldPageView.setOnLongClickListener(new HomeLongClickListener(this, (byte) 0));

		bookshelfTab.setOnClickListener(new BookshelfTabClickListener(this));
		
		userCenterTab.setOnClickListener(new MineTabClickListener(this));

		userCenterView.setOnLongClickListener(new HomeLongClickListener(this, (byte) 0));
		userCenterView.setOnTouchListener(new HomeTouchListener(this, (byte) 0));
		userCenterRefresh
				.setOnRefreshListener(new UserCenterRefreshListener(this));
		userCenterRetryButton.setOnClickListener(new UserCenterReloadClickListener(this));
		goldPageRetryButton.setOnClickListener(new GoldPageReloadClickListener(this));
		bookstoreRetryButton.setOnClickListener(new BookstoreReloadClickListener(this));

		// The button on the empty bookshelf reuses the bookstore tab's listener, so it behaves
		// exactly like tapping that tab.
		vipStoreButton.setOnClickListener(new BookstoreTabClickListener(this));
		
		viewPager.setOnPageChangeListener(new HomePageChangeListener(this));
		
		moreWelfareIcon.setOnClickListener(new VipTabClickListener(this));

		bookInfos = new ArrayList();
		bookshelfAdapter = new BookShelfAdapter(handler, this, bookInfos);
		bookshelfList.setAdapter(bookshelfAdapter);
		currentTab = 2;
		// The static load flags may still be true from an earlier instance; resetting them makes
		// the first reloadX call on this instance load the start page.
		bookstoreLoaded = false;
		userCenterLoaded = false;
		goldPageLoaded = false;
		// Opens on the bookshelf page, and updateTabs(0) then overwrites currentTab with 0 to
		// match.
		viewPager.setCurrentItem(0);
		updateTabs(0);
		
		// First shelf load; onResume runs refreshBookshelf again with a different listener.
		BookUpdateHelper.queryBooks(this, new BookListRefreshListener(this));
			
		// The find-book fetch runs only while nothing is stored under qr_find_book_key and the
		// network is up; otherwise no thread starts.
		String savedBook = DownloadHelper.getPrefString("qr_find_book_key", "");
		DownloadHelper.log("readerTest", "getFindBook--:"+savedBook);
		if (TextUtils.isEmpty(savedBook)) {
			FindBookCallback findBookCallback = new FindBookCallback(this);
			if (DownloadHelper.isNetworkAvailable(getApplicationContext())) {
				Thread mThread = new Thread(new FindBookTask(this,
						findBookCallback));
				mThread.setName("thread_findbook");
				mThread.start();
			}
		}
		
		// Everything in this block shares one catch, so an exception in an earlier step skips the
		// rest, including receiver registration.
		try {
			LbsManager.getInstance().start(this);
			
			int currentDate = DeviceUtils.getCurrentDate();
			DownloadHelper.log("readerTest", "currentDate:"+currentDate);
			int openVipDialogDate = DownloadHelper.getPrefInt("qr_open_vip_dialog_date", 0);
			
			boolean isSameDay = false;
			DownloadHelper.log("readerStat", "openVipDialogDate:"+openVipDialogDate);
			if(currentDate == openVipDialogDate){
				isSameDay = true;
			}
			
			int areadyOpenNum = DownloadHelper.getVipDialogNum();
			// Recommendations are requested instead of the VIP path when the dialog has been shown
			// 3 or more times or already today. For example, a count of 1 with a different stored
			// date goes on to the user check below.
			if(areadyOpenNum >= 3 || isSameDay){
				requestRecommendBooks();
			}else{
				QReaderUserInfo userinfo = UserStore.getUser();
				// Without a stored user, or with mIsVIP non-zero, recommendations are requested;
				// only a stored user whose mIsVIP is 0 triggers the background user-info fetch.
				if (userinfo == null || userinfo.mIsVIP != 0) {
					requestRecommendBooks();
				}else{
					HomeUserInfoListener userInfoListener = new HomeUserInfoListener(this, (byte) 0);
					Thread t = new Thread(new UserInfoFetcher(this, userInfoListener));
					t.setName("thread_check_user_info");
					t.start();
				}
			}
			
			final int color = ReaderUtils.getResourceId(getApplicationContext(), 
					"color", "qreader_color_primary");
			final int darkerColor = ReaderUtils.getResourceId(getApplicationContext(), 
					"color", "qreader_color_primary_dark");
			final int colorAccent = ReaderUtils.getResourceId(getApplicationContext(), 
					"color", "qreader_color_accent");
			
			// Each web view is given its own refresh layout, and all three share the same three
			// color resources, passed as resource ids.
			bookstoreView.setmSwipeRefreshLayout(bookstoreRefresh);
			bookstoreRefresh.setColorSchemeResources(color, darkerColor, colorAccent);
			
			goldPageView.setmSwipeRefreshLayout(goldPageRefresh);
			goldPageRefresh.setColorSchemeResources(color, darkerColor, colorAccent);
			
			userCenterView.setmSwipeRefreshLayout(userCenterRefresh);
			userCenterRefresh.setColorSchemeResources(color, darkerColor, colorAccent);
			registerReceivers();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Push data in the launching intent is handled once here; pushes that arrive while the
		// activity already exists come through onNewIntent.
		try {
			DownloadHelper.log("readerTest", "onCreate pushjump--------------------");
			Message msg = DownloadHelper.parsePushMessage(getIntent());
			handlePushMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs the recommendation fetch at most once per day: when the date stored under
	 * qreader_recommend_book_date equals today it returns at once. The default of -1 never matches
	 * a date, so a first run always fetches; RecommendListCallback receives today's date.
	 */
	final void requestRecommendBooks() {
		int currentdate = DeviceUtils.getCurrentDate();
		int recommendDate = DownloadHelper.getPrefInt("qreader_recommend_book_date", -1);
		DownloadHelper.log("readerTest", "recommendBookDate:"+recommendDate);
		if (recommendDate == currentdate) {
			return;
		}

		RecommendListCallback recommendListListener = new RecommendListCallback(this, currentdate);
		Thread t = new Thread(new RecommendListTask(this, recommendListListener));
		t.setName("recommendBookThread");
		t.start();
	}
	
	/**
	 * Clears the web history before loading, so back from the start page goes to the exit prompt
	 * rather than to earlier pages; the URL is kept as the view's tag.
	 */
	final void loadBookstore(String url){
		bookstoreView.clearHistory();
		bookstoreView.loadUrl(url);
		bookstoreView.setTag(url);
	}
	
	/**
	 * Same clear-load-tag sequence as loadBookstore, for the user center web view.
	 */
	final void loadUserCenter(String url){
		userCenterView.clearHistory();
		userCenterView.loadUrl(url);
		userCenterView.setTag(url);
	}
	
	/**
	 * Same clear-load-tag sequence as loadBookstore, for the gold page web view.
	 */
	final void loadGoldPage(String url){
		goldPageView.clearHistory();
		goldPageView.loadUrl(url);
		goldPageView.setTag(url);
	}
	
	/**
	 * Registers HomeRefreshReceiver with the local broadcast manager for three actions; onDestroy
	 * unregisters it through the same manager and receiver fields.
	 */
	private void registerReceivers() {
		try {
			broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.zalratec.tiantianaikan.login.refresh");
			intentFilter.addAction("com.zalratec.tiantianaikan.pay.refresh");
			intentFilter.addAction("com.zalratec.tiantianaikan.check.sex");
			refreshReceiver = new HomeRefreshReceiver(this, (byte) 0);
			broadcastManager.registerReceiver(refreshReceiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Decides by pager page: on a web page with back history, back moves to the previous web page,
	 * and otherwise an exit confirmation opens with FinishClickListener on its confirm button. On
	 * the bookstore and user center pages a pending flag skips the history, and showing the prompt
	 * resets that page's flag. The bookshelf page always gets the prompt.
	 */
	final void handleBackPress(){
		if(viewPager.getCurrentItem() == 1){
			if (bookstoreView.canGoBack() && !bookstoreBackPending) {
				bookstoreView.goBack();
			} else {
				bookstoreBackPending = false;
				showWxtsDialog("您确定要退出吗?", true,
						new FinishClickListener(this),
						null);
			}
		}else if(viewPager.getCurrentItem() == 3){
			if (userCenterView.canGoBack() && !userCenterBackPending) {
				userCenterView.goBack();
			} else {
				userCenterBackPending = false;
				showWxtsDialog("您确定要退出吗?", true,
						new FinishClickListener(this),
						null);
			}
		}else if(viewPager.getCurrentItem() == 2){
			if (goldPageView.canGoBack()) {
				goldPageView.goBack();
			} else {
				goldPageBackPending = false;
				showWxtsDialog("您确定要退出吗?", true,
				new FinishClickListener(this), null);
			}
		}else{
			showWxtsDialog("您确定要退出吗?", true,
					new FinishClickListener(this), null);
		}
	}
	
	/**
	 * Queries the shelf again in the background, with results going to BookListListener; onResume
	 * calls this on every return to the screen.
	 */
	public final void refreshBookshelf() {
		BookUpdateHelper.queryBooks(this,
				new BookListListener(this));
	}
	
	/**
	 * Shows the same delete prompt text as confirmRemoveBook, but its confirm button goes to
	 * HideYytjClickListener, which receives only the activity.
	 */
	protected final void confirmDeleteBook(final String bookName) {
		showWxtsDialog("您确定删除" + bookName + "？", true,
				new HideYytjClickListener(this), null);
	}
	
	/**
	 * Stops the location manager started in onCreate and unregisters the receiver added by
	 * registerReceivers.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LbsManager.getInstance().stop();
		broadcastManager.unregisterReceiver(refreshReceiver);
	}
	
	/**
	 * Handles push data from a new intent delivered to this existing instance, the same way
	 * onCreate does; any exception is printed and the intent is otherwise ignored.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {
			DownloadHelper.log("readerTest", "onNewIntent &&&&&&&&&&&&&&&&&&&&&&");
			Message msg = DownloadHelper.parsePushMessage(intent);
			handlePushMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reloads the cached user on every resume, hides the welfare icon when not logged in, and
	 * refreshes the shelf so changes made in the reader show on return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		userInfo = UserStore.getUser();
		if(!DownloadHelper.isLogin()){
			moreWelfareIcon.setVisibility(View.GONE);
		}
		refreshBookshelf();
	}
}
