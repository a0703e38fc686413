/*
 * Static helpers around one SharedPreferences file, a folder root on external storage, the SQLite
 * database and an HTTP server. Shelf rows map to QReaderBookInfo through readBook and bookValues,
 * and users are kept as JSON strings in preferences. The current user from UserStore, with device
 * and app details, is added to every server URL. requestServer blocks, so it must run off the UI
 * thread; the two chapter loaders start their own thread and hand the result back with
 * runOnUiThread.
 */
package com.bj.soft.hreader.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.bj.soft.hreader.bookstore.ChaplistDownloadListener;
import com.bj.soft.hreader.bookstore.UserAssertListener;
import com.bj.soft.hreader.push.ReaderUtils;
import com.bj.soft.hreader.reader.ChapterCache;
import com.bj.soft.hreader.utils.DeviceUtils;
import com.bj.soft.hreader.utils.UserStore;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Storage, preferences, users and the calls to the book server.
 */
public class DownloadHelper {
	/**
	 * All storage paths hang off this root, computed once when the class loads.
	 */
	private static final String ROOT = Environment.getExternalStorageDirectory() + "/bookreader/";

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}

	// ---- preferences

	private static SharedPreferences prefs() {
		// Every preference goes through this one private file; commit writes synchronously, so
		// each setter returns after the value is stored.
		return QReaderApplication.appContext.getSharedPreferences("hreader_config", Context.MODE_PRIVATE);
	}

	public static int getPrefInt(String key, int def) {
		return prefs().getInt(key, def);
	}

	public static void setPrefInt(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static String getPrefString(String key, String def) {
		return prefs().getString(key, def);
	}

	public static void setPrefString(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	private static void setPrefBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public static int getVipDialogNum() {
		return getPrefInt("qr_open_vip_dialog_number", 0);
	}

	public static boolean isNightMode() {
		return prefs().getBoolean("qr_night_mode", false);
	}

	public static void setNightMode(boolean on) {
		setPrefBoolean("qr_night_mode", on);
	}

	public static boolean isAutoBrightness() {
		return prefs().getBoolean("qr_follow_system_light", true);
	}

	public static void setAutoBrightness(boolean on) {
		setPrefBoolean("qr_follow_system_light", on);
	}

	// Brightness 0..255 as the settings bar sets it.
	public static int getSavedBrightness(Context context) {
		// With nothing saved the level is 150 of 255.
		return getPrefInt("qr_screen_light", 150);
	}

	public static void setSavedBrightness(int value) {
		setPrefInt("qr_screen_light", value);
	}

	// -1 follows the system brightness; 0..255 overrides it for this window.
	public static void setBrightness(Activity activity, int value) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		if (value < 0) {
			// BRIGHTNESS_OVERRIDE_NONE hands control back to the system setting.
			lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		} else {
			// Values under 10 are raised to 10, so 0 gives 10/255, about 0.04, and 255 gives 1.0.
			lp.screenBrightness = Math.max(value, 10) / 255f;
		}
		activity.getWindow().setAttributes(lp);
	}

	public static boolean isDeleteBookOnRemove() {
		return prefs().getBoolean("qr_delete_book_on_remove", false);
	}

	public static void setDeleteBookOnRemove(boolean on) {
		setPrefBoolean("qr_delete_book_on_remove", on);
	}

	public static boolean isAutoBuy() {
		return prefs().getBoolean("qr_auto_buy", false);
	}

	public static void setAutoBuy(boolean on) {
		setPrefBoolean("qr_auto_buy", on);
	}

	public static boolean isShowMarket() {
		return prefs().getBoolean("qr_show_market", true);
	}

	public static void setShowMarket(boolean on) {
		setPrefBoolean("qr_show_market", on);
	}

	public static boolean isVolumePageTurn() {
		return prefs().getBoolean("qr_volume_page_turn", false);
	}

	public static void setVolumePageTurn(boolean on) {
		setPrefBoolean("qr_volume_page_turn", on);
	}

	public static String getSex() {
		// An empty value means no choice yet; SplashNavigateTask sends such a user to the
		// preference screen.
		return getPrefString("qr_sex", "");
	}

	public static void saveSex(String sex) {
		setPrefString("qr_sex", sex);
	}

	// ---- directories

	public static String getDownloadDir() {
		// Each path ends in a slash, so a file name can be appended directly.
		return ROOT + "download/";
	}

	public static String getImageDir() {
		return ROOT + "image/";
	}

	public static String getBookDir() {
		return ROOT + "book/";
	}

	public static String getUpdateDir() {
		return ROOT + "update/";
	}

	public static void createDirectory(String path) {
		// mkdirs also creates missing parents; its result is ignored, so a failure shows only when
		// a file is written.
		new File(path).mkdirs();
	}

	// Deletes the temporary files of unfinished downloads.
	public static void clearCache() {
		// listFiles gives null when the folder is missing; delete isn't recursive, so a non-empty
		// subfolder stays.
		File[] files = new File(ROOT + "updatepackage/temp/").listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	// Opens the database, creating its tables on the first start.
	public static void initStorage() {
		QReaderApplication.database.getDatabase();
	}

	public static String readFile(File file) throws Exception {
		// The stream closes even when reading fails; the exception goes to the caller.
		InputStream in = new FileInputStream(file);
		try {
			return new String(readAll(in), "UTF-8");
		} finally {
			in.close();
		}
	}

	public static boolean writeFile(File file, String text) {
		try {
			// Parents are created first so a chapter file can go into a new book folder; any
			// failure is logged and returns false.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(text.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads to the end of the stream into memory; used for files and HTTP bodies alike.
		ReaderUtils.copyStream(in, out);
		return out.toByteArray();
	}

	// ---- shelf

	private static QReaderBookInfo readBook(Cursor c) {
		// Columns are looked up by name, so column order in the table doesn't matter.
		QReaderBookInfo info = new QReaderBookInfo();
		info.mBookId = c.getString(c.getColumnIndex("book_id"));
		info.mBookName = c.getString(c.getColumnIndex("book_name"));
		info.mHasUpdate = c.getInt(c.getColumnIndex("has_update"));
		info.mChapIdlast = c.getInt(c.getColumnIndex("chap_id_last"));
		info.mStartChapId = c.getInt(c.getColumnIndex("start_chap_id"));
		info.mOnLine = c.getInt(c.getColumnIndex("online"));
		info.mAddTime = c.getLong(c.getColumnIndex("add_time"));
		info.mLastOpenTime = c.getLong(c.getColumnIndex("last_open_time"));
		info.mMec = c.getString(c.getColumnIndex("mec"));
		return info;
	}

	// The shelf books, last opened first.
	public static ArrayList<QReaderBookInfo> queryShelfBooks() {
		ArrayList<QReaderBookInfo> list = new ArrayList<QReaderBookInfo>();
		// updateShelfBook stamps last_open_time with the current time, so a book just reopened
		// comes first.
		Cursor c = QReaderApplication.database.getDatabase().query("book_shelf", null, null, null, null, null,
				"last_open_time desc");
		try {
			while (c.moveToNext()) {
				list.add(readBook(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	public static QReaderBookInfo queryShelfBook(String bookId) {
		Cursor c = QReaderApplication.database.getDatabase().query("book_shelf", null, "book_id=?",
				new String[] { bookId }, null, null, null);
		try {
			// book_id is the primary key, so there is at most one row; none gives null.
			return c.moveToFirst() ? readBook(c) : null;
		} finally {
			c.close();
		}
	}

	private static android.content.ContentValues bookValues(QReaderBookInfo info) {
		android.content.ContentValues v = new android.content.ContentValues();
		v.put("book_id", info.mBookId);
		v.put("book_name", info.mBookName);
		v.put("has_update", info.mHasUpdate);
		v.put("chap_id_last", info.mChapIdlast);
		v.put("start_chap_id", info.mStartChapId);
		v.put("online", info.mOnLine);
		v.put("add_time", info.mAddTime);
		v.put("last_open_time", info.mLastOpenTime);
		v.put("mec", info.mMec);
		return v;
	}

	public static void addShelfBook(QReaderBookInfo info) {
		// CONFLICT_REPLACE turns a second add of the same book_id into a full overwrite, add_time
		// included.
		QReaderApplication.database.getDatabase().insertWithOnConflict("book_shelf", null, bookValues(info),
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	// Keeps the time the book was added; the rest comes from info, and it counts as opened now.
	public static void updateShelfBook(QReaderBookInfo info) {
		// This changes the caller's object too, so its mLastOpenTime matches the row.
		info.mLastOpenTime = System.currentTimeMillis();
		android.content.ContentValues v = bookValues(info);
		// Dropping add_time keeps the stored value; no row changes when the book isn't on the
		// shelf.
		v.remove("add_time");
		QReaderApplication.database.getDatabase().update("book_shelf", v, "book_id=?", new String[] { info.mBookId });
	}

	public static void setBookUpdate(String bookId, int hasUpdate) {
		android.content.ContentValues v = new android.content.ContentValues();
		v.put("has_update", hasUpdate);
		// Only has_update changes; the other columns stay.
		QReaderApplication.database.getDatabase().update("book_shelf", v, "book_id=?", new String[] { bookId });
	}

	public static void deleteShelfBook(String bookId) {
		QReaderApplication.database.getDatabase().delete("book_shelf", "book_id=?", new String[] { bookId });
	}

	// ---- users

	public static QReaderUserInfo getStoredUser(String key) {
		try {
			// A stored string that isn't JSON makes the constructor throw, and JSON without a
			// userId parses to null, so both read as no user.
			return QReaderUserInfo.fromJson(new JSONObject(getPrefString(key, "")));
		} catch (Exception e) {
			return null;
		}
	}

	// The user the app acts as (the device user or the signed-in one).
	public static void saveUserInfo(QReaderUserInfo userInfo) {
		// Null stores an empty string, which getStoredUser reads back as null.
		setPrefString("qr_user_info", userInfo == null ? "" : userInfo.toJson().toString());
	}

	// The signed-in user; null signs out.
	public static void saveUserProfile(QReaderUserInfo userInfo) {
		setPrefString("qr_user_profile", userInfo == null ? "" : userInfo.toJson().toString());
	}

	public static boolean isLogin() {
		// Signed in means a stored profile that parses with a userId.
		return getStoredUser("qr_user_profile") != null;
	}

	public static String getToken() {
		QReaderUserInfo user = UserStore.getUser();
		// No current user gives an empty token rather than null.
		return user == null ? "" : user.mToken;
	}

	public static String getUserParams(Context context) {
		QReaderUserInfo user = UserStore.getUser();
		// Each value is URL-encoded and null becomes empty; the string has no leading separator,
		// so callers add the ? or &.
		return "userId=" + encode(user == null ? "" : user.mUserId) + "&token=" + encode(getToken())
				+ "&deviceId=" + encode(DeviceUtils.getDeviceId()) + "&appId=" + encode(ReaderUtils.getAppId(context))
				+ "&channelId=" + encode(ReaderUtils.getChannelId(context)) + "&version=" + encode(getVersionName(context))
				+ "&sex=" + encode(getSex());
	}

	public static String appendParams(String url) {
		return url + (url.contains("?") ? "&" : "?") + getUserParams(QReaderApplication.appContext);
	}

	private static String encode(String s) {
		try {
			// UTF-8 is a charset every Java runtime supports; the catch answers the checked
			// exception with an empty string.
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isValidPhoneNumber(String phone) {
		// Exactly eleven digits starting with 1: 12345678901 passes, 1234 and 22345678901 fail.
		return phone != null && phone.matches("1\\d{10}");
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Without a connectivity service or an active connected network the answer is false.
		return info != null && info.isConnected();
	}

	public static String getVersionName(Context context) {
		return ReaderUtils.getVersionName(context, context.getPackageName());
	}

	public static int getVersionCode() {
		Context context = QReaderApplication.appContext;
		try {
			// A failed package lookup gives 0.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static void reportEvent(Context context, String event) {
		// Events go to the TCAgent analytics library with an empty label and no parameters.
		TCAgent.onEvent(context, event, "", null);
	}

	public static void reportBookOpen(Context context, String bookId, String from) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("bookid", bookId);
		map.put("from", from);
		// The book id serves as the event label and also goes into the map with the source.
		TCAgent.onEvent(context, "book_open", bookId, map);
	}

	public static void openQQChat(Activity activity, String qq) {
		openView(activity, "mqqwpa://im/chat?chat_type=wpa&uin=" + qq);
	}

	public static void joinQqGroup(Activity activity, String group) {
		openView(activity, "mqqapi://card/show_pslcard?src_type=internal&version=1&card_type=group&uin=" + group);
	}

	private static void openView(Activity activity, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// The intent starts only when some app handles it; otherwise the user sees a toast instead
		// of an exception.
		if (ReaderUtils.isIntentAvailable(activity, intent)) {
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, "请先安装QQ", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The splash intent that a type-2 push notification starts: what 1 with the push data. Any
	 * other intent gives what 0.
	 */
	public static Message parsePushMessage(Intent intent) {
		Message msg = Message.obtain();
		Bundle extras = intent == null ? null : intent.getExtras();
		// Every condition must hold: the exact data URI, extras present and action "2"; otherwise
		// obj stays null.
		if (intent != null && intent.getData() != null && "three://push/getui".equals(intent.getData().toString())
				&& extras != null && "2".equals(extras.getString("action"))) {
			msg.what = 1;
			msg.obj = extras.getString("data");
		}
		return msg;
	}

	// ---- book server

	public static String getServerUrl() {
		String url = ReaderUtils.getSystemProperty("hreader.server");
		if (TextUtils.isEmpty(url)) {
			url = "http://client.bookreader.example/";
		}
		return url.endsWith("/") ? url : url + "/";
	}

	/**
	 * Calls the server with the given parameters and the user's; the answer, or null when the
	 * server can't be reached or its answer is not JSON. Not for the UI thread.
	 */
	public static JSONObject requestServer(String path, String params) {
		HttpURLConnection conn = null;
		try {
			// The user parameters follow ? directly and params must begin with &; path book/detail
			// with "&bookId=7" gives .../book/detail?userId=...&bookId=7.
			String url = getServerUrl() + path + "?" + getUserParams(QReaderApplication.appContext) + params;
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten seconds to connect and fifteen to read before the call gives up with null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			// An HTTP error status makes getInputStream throw, which also ends in null.
			return new JSONObject(new String(readAll(conn.getInputStream()), "UTF-8"));
		} catch (Exception e) {
			log("readerTest", "requestServer " + path + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				// The connection is released on success and failure alike.
				conn.disconnect();
			}
		}
	}

	// Fetches the chapter list in the background and saves it through ChapterCache.
	public static void loadChapterList(final Activity activity, final QReaderBookInfo bookInfo,
			boolean showProgress, final ChaplistDownloadListener listener) {
		new Thread(new Runnable() {
			public void run() {
				JSONObject answer = requestServer("book/chapters", "&bookId=" + encode(bookInfo.mBookId));
				// Only code 0 with a data array counts; a refused call and a failed save both
				// reach chapListDownFailed.
				JSONArray chapters = answer == null || answer.optInt("code", -1) != 0 ? null : answer.optJSONArray("data");
				// The list is saved on the worker thread before the UI callback runs.
				final boolean ok = chapters != null && ChapterCache.saveChapterList(bookInfo.mBookId, chapters);
				// size is 0 on failure.
				final int size = ok ? chapters.length() : 0;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (ok) {
							listener.chapListDownSucceed(bookInfo.mBookId, size);
						} else {
							listener.chapListDownFailed(bookInfo.mBookId);
						}
					}
				});
			}
		}, "thread_chaplist").start();
	}

	/**
	 * Fetches a chapter's text in the background and saves it as the chapter file. A chapter the
	 * server refuses fails with the server's message.
	 */
	public static void loadChapterFile(final Activity activity, final String bookId, final int chapId, int isVip,
			final UserAssertListener listener) {
		new Thread(new Runnable() {
			public void run() {
				// autoBuy is read from preferences when each request is built, so a changed
				// setting applies to the next chapter fetch.
				JSONObject answer = requestServer("book/chapter", "&bookId=" + encode(bookId) + "&chapId=" + chapId
						+ "&autoBuy=" + (isAutoBuy() ? 1 : 0));
				JSONObject data = answer == null || answer.optInt("code", -1) != 0 ? null : answer.optJSONObject("data");
				// The content goes to the path ChapterCache gives for this chapter; an answer
				// without content writes an empty file.
				final boolean ok = data != null && writeFile(new File(ChapterCache.getChapterFilePath(bookId,
						String.valueOf(chapId))), data.optString("content", ""));
				// With no answer the message is a network error; otherwise it is the server's msg,
				// which success receives too.
				final String msg = answer == null ? "网络连接失败，请稍后重试！" : answer.optString("msg", "");
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (ok) {
							listener.userAssertSucceed(bookId, chapId, msg);
						} else {
							// An empty message on failure becomes a generic busy message, so the
							// listener always gets text.
							listener.userAssertFailed(bookId, chapId, TextUtils.isEmpty(msg) ? "系统繁忙，请稍后重试！" : msg);
						}
					}
				});
			}
		}, "thread_chapter").start();
	}
}
