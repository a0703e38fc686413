/*
 * Bridges JavaScript in a WebView to native reader features. Page scripts call the
 * @JavascriptInterface methods to show toasts, open pages or the browser, log in or out, add books
 * to the shelf, start Alipay or WeChat payments, and open a book for reading. Bridge calls arrive
 * off the UI thread, so UI work is posted to the supplied Handler, to the WebView, or through
 * runOnUiThread. Opening a book is a chain: web_command fetches details, checkBookPayInfo picks
 * the chapter and ensures a chapter list, checkUserAssert records the shelf entry and ensures the
 * chapter file, then the reader is launched. mCurrentTime and mProgressDialog are the state shared
 * across these calls.
 */
package com.bj.soft.hreader.bookstore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bj.soft.hreader.app.LoginUtils;
import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.app.QReaderLoginActivity;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderBookLastRead;
import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.download.DownloadQueue;
import com.bj.soft.hreader.push.ReaderUtils;
import com.bj.soft.hreader.reader.ChapterCache;
import com.bj.soft.hreader.reader.HReaderBookActivity;
import com.bj.soft.hreader.setting.HReaderSettingAct;
import com.bj.soft.hreader.utils.DialogUtil;
import com.bj.soft.hreader.widget.HReaderViewPager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one activity and WebView; every collaborator is fixed at construction and
 * never replaced.
 */
public class QReaderJavascript {

	public static final String NAME = "XY_JS";
	Activity mActivity;
	/**
	 * Receives the runnables for toasts, activity finish, the payment notice dialog and the
	 * chapter-list failure messages.
	 */
	private Handler mHandler;
	
	public QReaderJavascript(Activity activity,HReaderViewPager vpCycle,WebView webView,Handler handler) {
		mActivity = activity;
		mHandler = handler;
		mWebView = webView;
		mViewPager = vpCycle;
	}
	private WebView mWebView = null;
	private HReaderViewPager mViewPager = null;
	/**
	 * Time of the last accepted click, shared by jump_payactivity, jump_activity, jump_activity1,
	 * jump_original_activity and web_command. A call to any of them therefore blocks calls to all
	 * the others for 300 ms.
	 */
	private long mCurrentTime = 0l;
	
	/**
	 * Shows nothing directly; the toast is posted to the handler, so it appears after the bridge
	 * call returns.
	 */
	@JavascriptInterface
	public void show_toast(String strMsg)
	{
		DownloadHelper.log("readerTest", "show_toast---");
		mHandler.post(new ShowNotifyRun(strMsg));
	}
	
	private class ShowNotifyRun implements Runnable
	{
		private String mMsg = "";
		public ShowNotifyRun(String msg)
		{
			mMsg = msg;
		}
		
		@Override
		public void run() 
		{
			DialogUtil.showToast(mActivity, mMsg, Toast.LENGTH_SHORT);
		}
	}
	
	
	
	/**
	 * Runs scroll(0, 0) in the page, which moves it back to the top-left corner.
	 */
	@JavascriptInterface
	public void do_top()
	{
		// 页面调用在JavaBridge线程，WebView只能在界面线程操作
		mWebView.post(new Runnable() {
			public void run() {
				mWebView.loadUrl("javascript:scroll(0, 0)");
			}
		});
	}
		
	/**
	 * Only clears stored user data; any failure is printed and the page gets no signal of it.
	 */
	@JavascriptInterface
	public void accountLogout() {
		try {
			LoginUtils.clearUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void selectLogin(String jumpURL) {
		DownloadHelper.log("readerTest", "selectLogin--jumpURL-" + jumpURL);
		QReaderLoginActivity.start(mActivity, jumpURL);
	}

	/**
	 * Debounced: a call at t=1000 ms is accepted, one at t=1200 (200 < 300) is dropped, and one at
	 * t=1350 (350 >= 300) is accepted. The URL gets the common parameters appended before the
	 * purchase page opens.
	 */
	@JavascriptInterface
	public void jump_payactivity(String url)
	{
		DownloadHelper.log("readerTest", "jump_payactivity url:" + url);
		// The gap is measured before mCurrentTime is updated, so a dropped call does not restart
		// the 300 ms window.
		if( (System.currentTimeMillis() - mCurrentTime)<300)
		{
			DownloadHelper.log("readerTest", "click more------------");
			return;
		}
		
		mCurrentTime = System.currentTimeMillis();
		DownloadHelper.log("readerTest", "click--------------------");
		// An empty or null URL still consumes the debounce window but opens nothing.
		if( !TextUtils.isEmpty(url) )
		{
			// 打开支付页面
			String mUrlParam = DownloadHelper.appendParams(url);
			QRPurchaseWebActivity.starActivity(mActivity,mUrlParam,"书城");
		}
	}
	
	/**
	 * Same debounce as jump_payactivity; opens the general web activity with the common parameters
	 * appended to the URL.
	 */
	@JavascriptInterface
	public void jump_activity(String url) {
		DownloadHelper.log("readerTest", "jump_activity url:" + url);
		if ((System.currentTimeMillis() - mCurrentTime) < 300) {
			DownloadHelper.log("readerTest", "click more------------");
			return;
		}
		mCurrentTime = System.currentTimeMillis();
		DownloadHelper.log("readerTest", "click--------------------");
		// 打开书城
		if (!TextUtils.isEmpty(url)) {
			String mUrlParam = DownloadHelper.appendParams(url);
			QReaderWebActivity.starActivity(mActivity, mUrlParam, "书城", "");
		}
	}
	
	/**
	 * Same as jump_activity except the URL is passed through unchanged.
	 */
	@JavascriptInterface
	public void jump_activity1(String url) {
		DownloadHelper.log("readerTest", "jump_activity1 url:" + url);
		if ((System.currentTimeMillis() - mCurrentTime) < 300) {
			DownloadHelper.log("readerTest", "click more------------");
			return;
		}
		mCurrentTime = System.currentTimeMillis();
		DownloadHelper.log("readerTest", "click--------------------");
		// 打开书城
		if (!TextUtils.isEmpty(url)) {
			// 打开书城，不附加参数
			QReaderWebActivity.starActivity(mActivity, url, "书城", "");
		}
	}
	
	/**
	 * Not debounced. Opens the URL in the in-app web activity with a fixed mobile user-agent
	 * string, and any exception is printed.
	 */
	@JavascriptInterface
	public void jump_qqqb(String url)
	{
		DownloadHelper.log("readerTest", "jump_qqqb url:" + url);		
		try {
			String userAgent = "Mozilla/5.0 (Linux; Android 5.1; OPPO R9m Build/LMY47I; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.121 Mobile Safari/537.36";
			QReaderWebActivity.starActivity(mActivity,url,"取消",userAgent);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * URLs with the WeChat wap-pay prefix leave the app through an ACTION_VIEW intent so the
	 * system can route them to a handler. Every other URL opens in the in-app web activity.
	 */
	@JavascriptInterface
	public void jump_original_activity(String url) {
		DownloadHelper.log("readerTest", "jump_original_activity url:" + url);
		if ((System.currentTimeMillis() - mCurrentTime) < 300) {
			DownloadHelper.log("readerTest", "click more------------");
			return;
		}
		mCurrentTime = System.currentTimeMillis();
		DownloadHelper.log("readerTest", "click--------------------");
		// 原始活动
		if (!TextUtils.isEmpty(url)) {
			if (url.startsWith("weixin://wap/pay?")) { // 微信wap支付
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				mActivity.startActivity(intent);
			} else {
				QReaderWebActivity.starActivity(mActivity, url, "书城", "");
			}
		}
	}
	
	/**
	 * Hands the URL to whichever app handles ACTION_VIEW; failures, such as no matching activity,
	 * are caught and printed.
	 */
	@JavascriptInterface
	public void jump_browser(String url) {
		try {
			DownloadHelper.log("readerTest", "jump_browser url:" + url);
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			mActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the user parameter string to the calling script as the method's JavaScript return
	 * value.
	 */
	@JavascriptInterface
	public String getParams() {
		DownloadHelper.log("readerTest", "getParams");
		return DownloadHelper.getUserParams(mActivity.getApplicationContext());
	}

	@JavascriptInterface
	public String getParamsToken() {
		DownloadHelper.log("readerTest", "getParamsToken");
		return DownloadHelper.getToken();
	}

	/**
	 * An empty payload only shows a failure toast. Otherwise the progress dialog is shown first,
	 * and PayCallback later dismisses it or reloads the page.
	 */
	@JavascriptInterface
	public void startAliPay(String aliPayInfo) {
		if(TextUtils.isEmpty(aliPayInfo))
		{
			DialogUtil.showToast(mActivity, "支付失败，请稍后重试！", Toast.LENGTH_LONG);
		}else
		{
			showProgressDialog("正在加载");
		    getAliPayResult(mActivity, aliPayInfo, new PayCallback());	
		}
	}
	
	/**
	 * Receives 0 for a successful payment and then reloads the WebView. Any other code only
	 * dismisses the progress dialog.
	 */
	class PayCallback implements QReaderAliPayCallback
	{

		@Override
		public void doCallback(int errorcode, String errormsg) {
			if(errorcode==0)//支付成功
			{
				if(mWebView!=null){
					mWebView.reload();
				}
			}else
			{
				hideProgressDialog();
			}
		}
			
	}

	/**
	 * PayTask.pay blocks until the payment UI finishes, so it runs on a new named thread rather
	 * than on the bridge thread.
	 */
	private void getAliPayResult(Activity activity, String payInfo, QReaderAliPayCallback callback) {
		Thread thread = new Thread(new AliPayRun(activity, payInfo, callback));
		thread.setName("getAliPayResultThread");
		thread.start();
	}

	private class AliPayRun implements Runnable {
		private Activity mPayActivity;
		private String mPayInfo;
		private QReaderAliPayCallback mCallback;

		AliPayRun(Activity activity, String payInfo, QReaderAliPayCallback callback) {
			mPayActivity = activity;
			mPayInfo = payInfo;
			mCallback = callback;
		}

		/**
		 * The callback is posted back to the activity's UI thread because PayCallback touches the
		 * WebView and the dialog.
		 */
		public void run() {
			PayTask alipay = new PayTask(mPayActivity);
			final String result = alipay.pay(mPayInfo, true);
			// 回到主线程通知支付结果
			mPayActivity.runOnUiThread(new Runnable() {
				public void run() {
					// Only a result string containing "resultStatus={9000}" counts as success. A
					// null result or any other status is reported with code -1, and the raw text
					// is passed along.
					if (result != null && result.contains("resultStatus={9000}")) {
						mCallback.doCallback(0, result);
					} else {
						mCallback.doCallback(-1, result);
					}
				}
			});
		}
	}
	
	/**
	 * Returns true when the URL contains "platformapi/startapp". On API levels above 23 it also
	 * returns true when both pieces appear anywhere, even apart. A null URL throws
	 * NullPointerException.
	 */
	public boolean parseScheme(String url) {
	   return url.contains("platformapi/startapp")||(Build.VERSION.SDK_INT > 23&&url.contains("platformapi")&&url.contains("startapp"));
	}	
	
	/**
	 * Holds the dialog currently showing. It is assigned and cleared only inside runnables run on
	 * the UI thread.
	 */
	Dialog mProgressDialog = null;
	/**
	 * Returns without showing anything once the activity is null or finishing, so no dialog is
	 * attached to a dead window.
	 */
	@JavascriptInterface
	private void showProgressDialog(String prompt) {
		DownloadHelper.log("readerTest", "showProgressDialog---");
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}
		mActivity.runOnUiThread(new ShowProgressDialogRun(prompt));
	}

	private class ShowProgressDialogRun implements Runnable {
		private String mPrompt = "";

		ShowProgressDialogRun(String prompt) {
			mPrompt = prompt;
		}

		public void run() {
			mProgressDialog = DialogUtil.createProgressDialog(mActivity, mPrompt);
			if (mProgressDialog != null) {
				mProgressDialog.show();
			}
		}
	}
	/**
	 * Safe to call when nothing is showing: the runnable returns if no dialog is stored.
	 */
	@JavascriptInterface
	final void hideProgressDialog() {
		DownloadHelper.log("readerTest", "hideProgressDialog---");
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}
		mActivity.runOnUiThread(new HideProgressDialogRun());
	}
	
	private class HideProgressDialogRun implements Runnable {
		HideProgressDialogRun() {
		}

		public void run() {
			if (mProgressDialog == null)
				return;
			mProgressDialog.dismiss();
			// Clearing the reference lets the next show create a fresh dialog and makes a repeated
			// hide do nothing.
			mProgressDialog = null;
		}
	}

	/**
	 * Parses the page's JSON; if parsing gives null, nothing happens. A new book is stored with
	 * the add time and the last-open time set to the same value. A book already on the shelf only
	 * triggers a toast, and its stored record is left unchanged.
	 */
	@JavascriptInterface
	public void add_booktoshelf(String strBookInfo) {
		DownloadHelper.log("readerTest", "add_booktoshelf------:" + strBookInfo);
		try {
			QReaderBookInfo bookInfo = QRBookStoreProtocol.parserJson2WebBookInfo(strBookInfo);
			if (bookInfo != null) {
				// 首次加入书架
				QReaderBookInfo dbBookInfo = DownloadHelper.queryShelfBook(bookInfo.mBookId);
				if (dbBookInfo == null) {
					bookInfo.mAddTime = System.currentTimeMillis();
					bookInfo.mLastOpenTime = bookInfo.mAddTime;
					// 保存书架信息
					DownloadHelper.addShelfBook(bookInfo);
					DialogUtil.showToast(mActivity, "加入书架成功", Toast.LENGTH_SHORT);
				} else {
					DialogUtil.showToast(mActivity, "书架上已存在本书", Toast.LENGTH_SHORT);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the group number straight to the helper; any exception is printed.
	 */
	@JavascriptInterface
	public void open_chatqq(String groupQQ) {
		DownloadHelper.log("readerTest", "qq------:" + groupQQ);
		try {
			DownloadHelper.openQQChat(mActivity, groupQQ);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects JSON shaped like {"Action":"online_reader","Data":{...}}. Action is matched ignoring
	 * case, and any other action is ignored silently. The call is debounced like the jump methods
	 * and rejected without a network connection before parsing.
	 */
	@JavascriptInterface public void web_command(String action) {
		
		DownloadHelper.log("readerTest", "web_command-----------------:" + action);
		if ((System.currentTimeMillis() - mCurrentTime) < 300) {
			DownloadHelper.log("readerTest", "click more------------");
			return;
		}
		mCurrentTime = System.currentTimeMillis();
		DownloadHelper.log("readerTest", "click--------------------");
		// 首先判断网络
		if(!DownloadHelper.isNetworkAvailable(QReaderApplication.appContext))
		{
			DialogUtil.showToast(mActivity, "糟糕，网络有点不对劲，请检查网络是否连接", Toast.LENGTH_SHORT);
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(action);
			String strAction = jsonObject.optString("Action", "");
			if ("online_reader".equalsIgnoreCase(strAction)) {// 在线阅读
				JSONObject jsonData = jsonObject.optJSONObject("Data");
				QReaderBookInfo bookInfo = QRBookStoreProtocol.parserJson2BookInfo(jsonData);
				if (bookInfo != null) {				
					// 获取书籍信息
					QRBookStoreUtils.getBookDetailInfo(mActivity, bookInfo.mBookId, new GetBookDetailInfoListener(bookInfo));
					// The open is reported as soon as the detail request starts, whether or not
					// the detail later succeeds.
					DownloadHelper.reportBookOpen(mActivity, bookInfo.mBookId, "0");
				} else {
					DialogUtil.showToast(mActivity,	"获取图书信息失败，请稍后重试！", Toast.LENGTH_SHORT);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the strings "1" or "0" rather than a boolean, and the page reads them as such.
	 */
	@JavascriptInterface
	public String isExistBookShelf(String bookid) {
		DownloadHelper.log("readerTest", "isExistBookShelf------:" + bookid);
		QReaderBookInfo readerBook = DownloadHelper.queryShelfBook(bookid);
		if (readerBook != null) {
			return "1";
		}
		return "0";
	}

	/**
	 * The finish is posted to the handler so it runs after the bridge call returns.
	 */
	@JavascriptInterface
	public void finsh_activity() {
		DownloadHelper.log("readerTest", "finsh_activity----");
		mHandler.post(new FinshRun());
	}

	private class FinshRun implements Runnable {
		FinshRun() {
		}

		public void run() {
			try {					
					mActivity.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only the exact string "0", in any case, disables paging. Any other value, including null,
	 * enables it.
	 */
	@JavascriptInterface
	public void setPagesSliderInteractive(String isAllow) {
		DownloadHelper.log("readerTest", "setPagesSliderInteractive ----：" + isAllow);

		try {
			if ("0".equalsIgnoreCase(isAllow)) {
				if (mViewPager != null)
					mViewPager.setPagingEnabled(false);
			} else {
				if (mViewPager != null)
					mViewPager.setPagingEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns when the activity is gone, so no dialog is built on a finishing window.
	 */
	@JavascriptInterface
	public void alertDiaLog(String url) {
		DownloadHelper.log("readerTest", "alertDiaLog---");
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}
		mHandler.post(new AlertDiaLogRun(url));
	}

	private class AlertDiaLogRun implements Runnable {
		private String mStrUrl = "";

		AlertDiaLogRun(String strUrl) {
			mStrUrl = strUrl;
		}

		public void run() {
			if(TextUtils.isEmpty(mStrUrl))
			{
				DownloadHelper.log("readerTest", "minurl-null");
				getMinUrl(mStrUrl);
			}else
			{
				getMinUrl(mStrUrl);
				DownloadHelper.log("readerTest", "minurl-notnull");
			}
			
		}
		
		/**
		 * Builds a fixed payment notice dialog; the url argument does not affect its content. The
		 * positive button dismisses it, and the negative button has no listener, so it just
		 * closes.
		 */
		private void getMinUrl(String url)
		{
		  AlertDialog.Builder builder = new Builder(mActivity);  
          builder.setTitle("支付"); 
          builder.setMessage("本应用仅提供电子书，书籍可以选择全网搜索下载，下载后可以导入阅读。图书价格单位均为人民币。如果您在购买时有任何问题，请联系电话：4000000000（9:00-24:00）进行沟通，并享有14天内无理由退款权益，投诉时限90天！//service.example/static/page"); 
          // 设置确定监听器  
          builder.setPositiveButton("确定", new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
          }).setNegativeButton("取消", null);// 此处的negativeButton方法为空，表示取消对话框  

          builder.create().show();
		}
	}

	/**
	 * Expects JSON with noncestr, timestamp, sign, prepayid, appid, partnerid and package. Missing
	 * keys become empty strings. Any parse or SDK exception is printed, and no toast is shown.
	 */
	@JavascriptInterface
	public void startWxPaySDK(String wxPayInfo) {
		DownloadHelper.log("readerTest", "startWxPaySDK--wxPayInfo-" + wxPayInfo);
		try {
			if (TextUtils.isEmpty(wxPayInfo)) {
				DialogUtil.showToast(mActivity, "支付失败，请稍后重试！", Toast.LENGTH_LONG);
				return;
			}
			// The installed check runs before the JSON is parsed, so a device without the app
			// never reaches the request.
			IWXAPI api = WXAPIFactory.createWXAPI(mActivity, null);
			if (!api.isWXAppInstalled()) {
				DialogUtil.showToast(mActivity, "您还未安装微信客户端", Toast.LENGTH_LONG);
				return;
			}
			JSONObject jsonObject = new JSONObject(wxPayInfo);
			String nonceStr = jsonObject.optString("noncestr", "");
			String timeStamp = jsonObject.optString("timestamp", "");
			String sign = jsonObject.optString("sign", "");
			String prepayId = jsonObject.optString("prepayid", "");
			String appId = jsonObject.optString("appid", "");
			String partnerId = jsonObject.optString("partnerid", "");
			// The package value arrives URL-encoded, so for example "a%3Db" becomes "a=b" before
			// it is placed in the request.
			String packageValue = URLDecoder.decode(jsonObject.optString("package", ""));
			DownloadHelper.log("readerTest", "noncestr:" + nonceStr);
			DownloadHelper.log("readerTest", "timestamp:" + timeStamp);
			DownloadHelper.log("readerTest", "sign:" + sign);
			DownloadHelper.log("readerTest", "prepayid:" + prepayId);
			DownloadHelper.log("readerTest", "appid:" + appId);
			DownloadHelper.log("readerTest", "partnerid:" + partnerId);
			DownloadHelper.log("readerTest", "packageName:" + packageValue);
			// Registers the app id from the payload before sendReq, so the request is tied to that
			// id.
			DownloadHelper.log("devuser", "flag:" + api.registerApp(appId));
			PayReq req = new PayReq();
			req.appId = appId;
			req.partnerId = partnerId;
			req.prepayId = prepayId;
			req.packageValue = packageValue;
			req.nonceStr = nonceStr;
			req.timeStamp = timeStamp;
			req.sign = sign;
			DownloadHelper.log("readerTest", "sendReqflag flag:" + api.sendReq(req));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void systemSetting() {
		try {
			HReaderSettingAct.launch(mActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Holds the book parsed from the page and merges in the fetched details before continuing the
	 * open flow.
	 */
	class GetBookDetailInfoListener implements QRBookDetailInfoGetListener
	{
		GetBookDetailInfoListener(QReaderBookInfo bookInfo)
		{
			mBookInfo = bookInfo;
		}
		
		private QReaderBookInfo mBookInfo = null;
		@Override
		public void onBookDetailInfoGetSucceed(QReaderBookInfo bookinfo) {
			DownloadHelper.log("readerTest", "onBookDetailInfoGetSucceed");
			// The fetched mMec replaces the page's value only when the book is online (non-zero)
			// and the value is non-null. Everything else keeps the page-supplied values.
			if( (bookinfo.mOnLine != 0) && (bookinfo.mMec != null))
			{
				mBookInfo.mMec = bookinfo.mMec;
			}
			// 处理下载、在线阅读等操作
			online_reader(mBookInfo);
		}
		@Override
		public void onBookDetailInfoGetFailed(String strError) {
			hideProgressDialog();
			DownloadHelper.log("readerTest", "onBookDetailInfoGetFailed");
			DialogUtil.showToast(mActivity, "无法获取图书信息", Toast.LENGTH_SHORT);										
		}
	}
	
	private void online_reader(QReaderBookInfo bookInfo)
	{
		checkBookPayInfo(bookInfo);
	}
	
	/**
	 * Chooses the starting chapter and offset. With a valid cached chapter list, it goes straight
	 * to checkUserAssert. Without one, it downloads the list first, guarded by network, queue-size
	 * and duplicate checks.
	 */
	final void checkBookPayInfo(final QReaderBookInfo bookInfo)
	{
		DownloadHelper.log("readerTest", "checkBookPayInfo------------");
		final String bookId = bookInfo.mBookId;
		DownloadHelper.log("readerTest", "checkBookPayInfo bookid:" + bookId);		
		// Chapter selection: with mStartChapId=5, the book opens at chapter 5, offset 0. When it
		// is 0 or 1 and the last read is chapter 7 at offset 1200, it opens at chapter 7, offset
		// 1200. With neither, it opens at chapter 1, offset 0.
		int chapID = 1; // 章节ID从1开始
		int lastOffSet = 0;
		QReaderBookLastRead lastReadInfo = ReaderUtils.queryBookLastRead(bookId);
		DownloadHelper.log("readerTest", "checkBookPayInfo lastReadInfo:" + lastReadInfo);
		DownloadHelper.log("readerTest", "bookInfo.mStartChapId--------:" + bookInfo.mStartChapId);

		if (bookInfo.mStartChapId > 1) {// 指定章节
			chapID = bookInfo.mStartChapId;		
		} else if (lastReadInfo != null) {// 读过
			chapID = lastReadInfo.mChapId;	
			lastOffSet = lastReadInfo.mLastOffSet;
		}
		DownloadHelper.log("readerTest", "checkBookPayInfo chapID:" + chapID);
		DownloadHelper.log("readerTest", "checkBookPayInfo lastOffSet:" + lastOffSet);
		
		final QReaderChapListInfo curchaplist = ChapterCache.loadChapterList(bookId);
		boolean has = ChapterCache.isValid(curchaplist);
		DownloadHelper.log("readerTest", "checkBookPayInfo has:" + has);

		// Passing true tells checkUserAssert that no progress dialog has been shown yet on this
		// path.
		if (has) {// 有目录
			checkUserAssert(bookInfo, curchaplist, chapID, lastOffSet, true);
			
		} else // 没有目录
		{
			// 先看是否有网络
			if (!DownloadHelper.isNetworkAvailable(QReaderApplication.appContext)) {
				DialogUtil.showToast(mActivity, "糟糕，网络有点不对劲，请检查网络是否连接", Toast.LENGTH_SHORT);
				return;
			}
			/**
			 * 获取章节列表
			 */
			// 允许同时下载图书数据数量
			int DOWNLOAD_LIMIT_MAX = 10;
			// Caps concurrent list downloads: with 10 book ids already queued, an 11th request is
			// refused with a wait toast.
			if (DownloadQueue.bookIds.size() >= DOWNLOAD_LIMIT_MAX) {
				DialogUtil.showToast(mActivity, "下载中，请等待...", Toast.LENGTH_SHORT);
				DownloadHelper.log("readerTest", "图书下载过多请耐心等待");
				return;
			}

			// A second request for a book already being fetched is refused, so the same list is
			// never downloaded twice at once.
			if (DownloadQueue.bookIds.contains(bookId)) {
				DialogUtil.showToast(mActivity, "下载中，请等待...", Toast.LENGTH_SHORT);
				DownloadHelper.log("readerTest", "图书章节目录下载中请耐心等待");
				return;
			}

			showProgressDialog("正在加载");

			// Removes any stale, invalid list before the download, and the id is queued before the
			// request starts so the checks above see it.
			ChapterCache.deleteChapterList(bookId);
			DownloadQueue.bookIds.add(bookId);
			
			boolean bShowProgress = false;
			DownloadHelper.loadChapterList(mActivity, bookInfo, bShowProgress, new DownloadChapList(bookInfo, chapID, lastOffSet));
		}
	}
	
	/**
	 * Finishes a chapter-list download and always removes the book id from DownloadQueue, so the
	 * book can be requested again.
	 */
	class DownloadChapList implements ChaplistDownloadListener
	{		
		
		private QReaderBookInfo bookInfo = null;
		private int mChapID = 0;
		private int mPreLastOffSet = 0;
		
		DownloadChapList(QReaderBookInfo bookInfo,int chapID,int lastOffSet)
		{
			this.bookInfo = bookInfo;
			mChapID = chapID;
			mPreLastOffSet = lastOffSet;
		}
		
		@Override
		public void chapListDownSucceed(String book_id,int size) {
			DownloadHelper.log("readerTest", "get chaplist success");	
			final QReaderChapListInfo curcl = ChapterCache.loadChapterList(bookInfo.mBookId);
			boolean has = ChapterCache.isValid(curcl);
			
			// The list is reloaded from the cache and validated again, because a reported success
			// can still leave an unusable list.
			if(has)
			{
				// 请求chaplist后，再次查询书架，同步版本号等信息
				checkUserAssert(bookInfo,curcl, mChapID, mPreLastOffSet, false);
			}else
			{				
				hideProgressDialog();
				mHandler.post(new ShowNotifyRun("无法获取目录，请稍后重试！"));		
			}
			
			DownloadQueue.bookIds.remove(bookInfo.mBookId);
		}
		
		@Override
		public void chapListDownFailed(String book_id) {
			DownloadQueue.bookIds.remove(bookInfo.mBookId);
			hideProgressDialog();
			mHandler.post(new ShowNotifyRun("无法获取目录，请稍后重试！"));		
		}	
	}
	
	/**
	 * Records the last chapter id and adds or updates the shelf entry. It then opens the reader
	 * when the chapter file is cached, or downloads the chapter first and opens the reader from
	 * CheckUserAssert.
	 */
	final void checkUserAssert(final QReaderBookInfo bookInfo,QReaderChapListInfo curcl, final int chapID,
			final int lastOffSet,final boolean exist)
	{
		String bookId = bookInfo.mBookId;
		int chapsize = curcl.getChapterinfos().size();
		DownloadHelper.log("readerTest", "checkUserAssert size:" + chapsize);
		// The last entry in list order gives the newest chapter; for a list of 50 chapters this
		// reads position 49.
		bookInfo.mChapIdlast = curcl.getChapterByListId(chapsize - 1).getChapId();
		DownloadHelper.log("readerTest", "checkUserAssert chapidLast:" + bookInfo.mChapIdlast);

		// 更新最新的章节ID和曾经阅读过的最后一个章节ID
		QReaderBookInfo dbBookInfo = DownloadHelper.queryShelfBook(bookId);
		// A first-time book gets matching add and last-open times. An existing entry is updated
		// with the new last chapter id.
		if (dbBookInfo == null) {// 首次加入书架
			bookInfo.mAddTime = System.currentTimeMillis();
			bookInfo.mLastOpenTime = bookInfo.mAddTime;
			DownloadHelper.addShelfBook(bookInfo);
		} 
		else {// 非首次加入书架
			DownloadHelper.updateShelfBook(bookInfo);
		}
			
		String chapPath = ChapterCache.getChapterFilePath(bookId, String.valueOf(chapID));
		File chapFile = new File(chapPath);
		// A cached chapter file opens immediately, with no network needed.
		if (chapFile.exists()) {// 章节文件存在，进入阅读
			hideProgressDialog();
			QReaderChapInfo chapInfo = curcl.getByChapterId(chapID);
			String chapName = "";
			if(chapInfo!=null)
			{
				chapName = chapInfo.getChapName();
			}
			DownloadHelper.log("readerTest", "checkUserAssert chapName:" + chapName);
			HReaderBookActivity.launch(mActivity, bookInfo, bookId, chapID, chapName, lastOffSet);

		} else {// 章节不存在

			// 先看是否有网络,如果没网络，提示就好
			if (!DownloadHelper.isNetworkAvailable(QReaderApplication.appContext)) {
				hideProgressDialog();
				DialogUtil.showToast(mActivity, "糟糕，网络有点不对劲，请检查网络是否连接", Toast.LENGTH_SHORT);
				DownloadHelper.log("readerTest", "糟糕，网络有点不对劲，请检查网络是否连接");
				return;
			}
			// On the path that already had a list, no dialog is showing yet, so one is shown for
			// the chapter download. The download path already shows one.
			if( exist )
			{// 没有本地章节，但是目录存在
				showProgressDialog("正在加载");	
			}
			// A chapter id absent from the list, for example a saved position past the list's end,
			// ends the flow with a busy message.
			QReaderChapInfo chapinfo = curcl.getByChapterId(chapID);
			if (chapinfo == null) {
				hideProgressDialog();
				mHandler.post(new ShowNotifyRun("系统繁忙，请稍后重试！"));
				return;
			}
			// The chapter's VIP flag is passed so the download helper can handle paid chapters.
			// Its result arrives in CheckUserAssert.
			DownloadHelper.loadChapterFile(mActivity, bookId, chapID, chapinfo.getIsVIP(), new CheckUserAssert(bookInfo,curcl, chapID, lastOffSet));
		}
	}
	
	/**
	 * Completes the chapter download: it hides the dialog, then launches the reader on success or
	 * shows the failure message as a toast.
	 */
	class CheckUserAssert implements UserAssertListener
	{
		CheckUserAssert(QReaderBookInfo bookInfo,QReaderChapListInfo curcl, int chapID,int lastOffSet)
		{
			this.bookInfo = bookInfo;
			this.mCurChaplist = curcl;
			this.mChapID = chapID;
			this.mPreOffSet = lastOffSet;			
		}
		
		private QReaderBookInfo bookInfo = null;
		private QReaderChapListInfo mCurChaplist = null;
		private int mChapID = 0;
		private int mPreOffSet = 0;
		
		@Override
		public void userAssertSucceed(String bookid, int chapid,
				String strResult) {
			
			hideProgressDialog();
			DownloadHelper.log("readerTest", strResult);
			String chapName = "";
			QReaderChapInfo chapInfo = mCurChaplist.getByChapterId(chapid);
			if(chapInfo!=null)
			{
				chapName = chapInfo.getChapName();
			}
			// The reader opens at the chapter id reported by the callback, with the offset chosen
			// in checkBookPayInfo. If the chapter is not in the list, the name is empty.
			HReaderBookActivity.launch(mActivity, bookInfo, bookid, chapid, chapName, mPreOffSet);								
		}
		@Override
		public void userAssertFailed(String bookid, int chapid,
				String strFailedMessage) {
			
			hideProgressDialog();
			DownloadHelper.log("readerTest", "userAssertFailed----------:" + strFailedMessage);
			DialogUtil.showToast(mActivity, strFailedMessage, Toast.LENGTH_SHORT);	
		}		
	}
}
