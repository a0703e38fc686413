/*
 * Static helpers used by push handling, sharing, the reading database and resource lookup, plus
 * collection conversion callbacks. Several getters look up a string resource by name and return ""
 * when the lookup fails. parsePushItem and parseUrl read push JSON that PushNotifier then acts on.
 * buildBookLastReadTableSql defines the book_lastread table that queryBookLastRead reads by the
 * same column names. extractSecureLib copies an asset into app storage once per version, using
 * copyStream and a preference file. The instance a(...) methods map collections to lists and
 * rebuild typed collections, with createCollection choosing the concrete class.
 */
package com.bj.soft.hreader.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alipay.a.a.d;
import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.bean.QReaderBookLastRead;
import com.bj.soft.hreader.db.DbColumn;
import com.bj.soft.hreader.download.DownloadHelper;
import com.bj.soft.hreader.utils.UserStore;
import com.tencent.open.log.SLog;
import com.tencent.open.utils.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class ReaderUtils implements com.alipay.a.a.c, d {

	private static final String TAG = "openSDK_LOG.SystemUtils";

	/**
	 * 获取识别文件所属id (resource的id) 例: R.drawable....
	 * @param ctx
	 * @param defType 资源类型
	 * @param fileName
	 * @return
	 */
	public static int getResourceId(Context ctx, String defType, String fileName) {
		// getIdentifier returns 0 when no resource has that name and type; the getters below
		// depend on getString(0) throwing so their catch falls back to "".
		Resources res = ctx.getApplicationContext().getResources();
		return res.getIdentifier(fileName, defType, ctx.getApplicationContext().getPackageName());
	}

	/**
	 * 比较版本   以"."进行分隔，每段进行对比。
	 * @param v1
	 * @param v2
	 * @return 如果v1 > v2 ,返回大于0的值 ; v1==v2,返回0;v1<v2,返回   小于0的值
	 */
	public static int compareVersion(String v1,String v2){
		// With all-numeric parts the result is only -1, 0 or 1; the do/while(false) lets each
		// decided case break straight to the return. A null version sorts below any non-null one.
		int ret = 0;

		do{
			if(v1==null&&v2==null) break;
			if(v1!=null&&v2==null){
		        ret = 1;
		        break;
		    }else if(v1==null&&v2!=null){
		        ret = -1;
		        break;
		    }

		    String[] rgv1=v1.split("\\.");
		    String[] rgv2=v2.split("\\.");

		    try{
		        int i=0;
		        // Parts are compared as integers: "1.2" against "1.10" compares 2 with 10 and
		        // gives -1, where plain string order would say the reverse.
		        for(;i<rgv1.length && i<rgv2.length;i++){
		            int vc1=Integer.parseInt(rgv1[i]);
		            int vc2=Integer.parseInt(rgv2[i]);
		            if(vc1<vc2){
		                ret=-1;
		                break;
		            }else if(vc1>vc2){
		                ret=1;
		                break;
		            }
		        }
		        if(ret!=0) break;

		        //如果前面的都相等，较长的更大点
		        if(rgv1.length>i){
		            ret=1;
		        }else if(rgv2.length > i){
		            ret=-1;
		        }

		    }catch (NumberFormatException e2) {
		    	// Any non-numeric part, e.g. "1.a", switches to String.compareTo on the whole
		    	// strings, whose result can be any positive or negative int.
		    	ret = v1.compareTo(v2);
		    }
		}while(false);

		return ret;
	}
	
	/**
	 * Copies until read returns -1 and returns the total byte count; neither stream is flushed or
	 * closed here, so the caller must close both.
	 */
	public static long copyStream(final InputStream in, final OutputStream out) throws IOException {
		final byte[] buffer = new byte[8192];
		int count = 0;
		long size = 0;
		while (true) {
			count = in.read(buffer, 0, buffer.length);
			 if (count == -1)
				 break;
			 
			 out.write(buffer, 0, count);
			 size += count;
		}
		SLog.i(TAG, "-->copy, copyed size is: " + size);
		return size;
	}
	
	/**
	 * 解析推送新闻
	 * @param extraInfo
	 * @return
	 */
	public static HReaderPushItem parsePushItem(String extraInfo) {
		HReaderPushItem result = null;
		// Empty or null input, or text that is not a JSON object, gives null; missing keys become
		// "".
		if (!TextUtils.isEmpty(extraInfo)) {
			try {
				JSONObject jsonObject = new JSONObject(extraInfo);
				result = new HReaderPushItem();
				result.mPushID = jsonObject.optString("pushid", "");
				result.mPushTitle = jsonObject.optString("pushtitle", "");
				result.mPushContent = jsonObject.optString("pushmsg", "");
				result.mPushAction = jsonObject.optString("pushaction", "");
				
				// pushdata is kept only when it is a JSON object, stored as its JSON text for
				// parseUrl or parseLinkWithIn to read later; any other form leaves mPushData
				// unassigned.
				JSONObject pushDataObject = jsonObject.optJSONObject("pushdata");
				if (pushDataObject != null) {
					result.mPushData = pushDataObject.toString();	
				}
				
			} catch (Exception e) {
				result = null;
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 构造创建上次阅读的书籍记录表的语句
	 * @return
	 */
	public static String buildBookLastReadTableSql() {
		// These column names must match the ones queryBookLastRead reads.
		List<DbColumn> columnList = new ArrayList<DbColumn>();
		columnList.add(new DbColumn("_id", "integer primary key autoincrement"));
		columnList.add(new DbColumn("book_id", "integer"));
		columnList.add(new DbColumn("chapter_id", "integer"));
		columnList.add(new DbColumn("last_offset", "integer"));
		columnList.add(new DbColumn("chap_file_name", "text"));
		columnList.add(new DbColumn("chap_name", "text"));
		columnList.add(new DbColumn("up_time", "text"));
		columnList.add(new DbColumn("exr1", "text"));
		columnList.add(new DbColumn("exr2", "text"));
		columnList.add(new DbColumn("exr3", "text"));
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists");
		builder.append(" ").append("book_lastread");
		builder.append(" (");
		
		final int size = columnList.size();
		// Commas go only between columns, giving "create table if not exists book_lastread (_id
		// integer primary key autoincrement,book_id integer,...,exr3 text);".
		for (int index = 0; index < size; index++) {
			DbColumn column = columnList.get(index);
			if (column != null) {
				builder.append(column.name);
				builder.append(" ");
				builder.append(column.type);
				if (index != size - 1)
					builder.append(",");
			}
		}
		builder.append(");");
		return builder.toString();
	}
	
	/**
	 * 获取 action 名称
	 * @param action
	 * @return
	 */
	public static String getActionName(int action) {
		// Maps a fixed set of action codes to names; any other code returns null.
		if (action == 10103)
			return "shareToQQ";
		else if (action == 10104)
			return "shareToQzone";
		else if (action == 10105)
			return "addToQQFavorites";
		else if (action == 10106)
			return "sendToMyComputer";
		else if (action == 10107)
			return "shareToTroopBar";
		else if (action == 11101) 
			return "action_login"; 
		else if (action == 10100)
			return "action_request";
		return null;
	}
	
	/**
	 * 获取 app id
	 * @param context
	 * @return
	 */
	public static String getAppId(Context context) {
		String resultAppID = "";
		try {
			// A missing hreader_appid string makes getString throw, and the catch leaves the
			// result "".
			int appRid = ReaderUtils.getResourceId(context, "string",
                    "hreader_appid");
			resultAppID = context.getString(appRid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DownloadHelper.log("dalongTest", "appid:" + resultAppID);
		return resultAppID;
	}
	
	/**
	 * 获取渠道号
	 * @param context
	 * @return
	 */
	public static String getChannelId(Context context) {
		String channelID = "";
		try {
			// Same fallback as getAppId: a missing hreader_channelid resource yields "".
			int appRid = ReaderUtils.getResourceId(context, "string",
                    "hreader_channelid");
			channelID = context.getString(appRid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DownloadHelper.log("dalongTest", "channelid:" + channelID);
		return channelID;
	}
	
	/**
	 * 解析推送数据中的链接地址
	 * @param pushData
	 * @return
	 */
	public static String parseUrl(String pushData) {
		String url = "";
		if (!TextUtils.isEmpty(pushData)) {
			try {
				// Empty input, malformed JSON or a missing url key all return "".
				url = new JSONObject(pushData).optString("url", "");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return url;
	}
	
	/**
	 * 解析推送数据中的内部链接
	 * @param pushData
	 * @return
	 */
	public static HReaderLinkWithIn parseLinkWithIn(String pushData) {
		HReaderLinkWithIn linkWithIn = null;
		// Unlike parseUrl, a parse failure gives null; valid JSON without url gives an object
		// whose mActionURL is "".
		if (!TextUtils.isEmpty(pushData)) {
			try {
				JSONObject jsonObject = new JSONObject(pushData);
				linkWithIn = new HReaderLinkWithIn();
				linkWithIn.mActionURL = jsonObject.optString("url", "");
			} catch (JSONException e) {
				e.printStackTrace();
				linkWithIn = null;
			} catch (Exception e) {
				linkWithIn = null;
			}
		}
		return linkWithIn;
	}
	
	/**
	 * 获取微信id
	 * @param context
	 * @return
	 */
	public static String getWxAppId(Context context) {
		String wxAppId = "";
		try {
			// A missing hreader_wx_appid resource yields "" through the same catch.
			int appRid = ReaderUtils.getResourceId(context, "string",
                    "hreader_wx_appid");
			wxAppId = context.getString(appRid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DownloadHelper.log("dalongTest", "wxAppId:" + wxAppId);
		return wxAppId;
	}
	
	/**
	 * 获取已安装应用的版本名
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static String getVersionName(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		String versionName = null;
		try {
			// A package that is not installed leaves the result null.
			versionName = packageManager.getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}
	
	/**
	 * 获取qqid
	 * @param context
	 * @return
	 */
	public static String getQqAppId(Context context) {
		String qqAppId = "";
		try {
			// A missing hreader_qq_appid resource yields "".
			int appRid = ReaderUtils.getResourceId(context, "string",
                    "hreader_qq_appid");
			qqAppId = context.getString(appRid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DownloadHelper.log("dalongTest", "QQAppId:" + qqAppId);
		return qqAppId;
	}
	
	/**
	 * 由包名、签名的MD5和key再次计算MD5
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getSignValidString(Context context, String key) {
		SLog.d(TAG, "OpenUi, getSignValidString");
		String signEncrypted = "";
		try {
			String packageName = context.getPackageName();
			// Only the first signing certificate is hashed.
			Signature[] signatures = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES).signatures;
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(signatures[0].toByteArray());
			String sign = Util.toHexString(digest.digest());
			digest.reset();
			SLog.d(TAG, "-->sign: " + sign);
			// The second MD5 covers the UTF-8 bytes of "<package>_<signature hex>_<key>"; any
			// exception along the way returns "".
			digest.update(Util.getBytesUTF8(packageName + "_" + sign + "_" + key));
			signEncrypted = Util.toHexString(digest.digest());
			digest.reset();
			SLog.d(TAG, "-->signEncryped: " + signEncrypted);
		} catch (Exception e) {
			e.printStackTrace();
			SLog.e(TAG, "OpenUi, getSignValidString error", e);
		}
		return signEncrypted;
	}
	
	/**
	 * kf qqid
	 * @param context
	 * @return
	 */
	public static String getKfQqId(Context context) {
		String kfQqId = "";
		try {
			// A missing hreader_kfqq resource yields "".
			int appRid = ReaderUtils.getResourceId(context, "string",
                    "hreader_kfqq");
			kfQqId = context.getString(appRid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DownloadHelper.log("dalongTest", "kfQQId:" + kfQqId);
		return kfQqId;
	}
	
	
	/**
	 * kefu qq 2
	 * @param context
	 * @return
	 */
	public static String getKfQq2Id(Context context) {
		String kfQqId = "";
		try {
			// Reads the separate hreader_kfqq2 resource and falls back to "" when it is missing.
			int appRid = ReaderUtils.getResourceId(context, "string",
                    "hreader_kfqq2");
			kfQqId = context.getString(appRid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DownloadHelper.log("dalongTest", "kfQQId:" + kfQqId);
		return kfQqId;
	}
	
	/**
	 * 获取 jy ad sdk 的 app id
	 * @param context
	 * @return
	 */
	public static String getJyAdAppId(Context context) {
		String jyAppId = "";
		try {
			// Same lookup-with-fallback as the other getters, for hreader_read_jy_ad_app_id.
			int appRid = ReaderUtils.getResourceId(context, "string",
                    "hreader_read_jy_ad_app_id");
			jyAppId = context.getString(appRid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DownloadHelper.log("dalongTest", "JyAppId:" + jyAppId);
		return jyAppId;
	}
	
	
	/**
	 * 获取 jy 广告的id
	 * @param context
	 * @return
	 */
	public static String getJySplashAdId(Context context) {
		String splash_ad_id = "";
		try {
			// Same lookup-with-fallback, for hreader_read_jy_splash_ad_id.
			int appRid = ReaderUtils.getResourceId(context, "string",
                    "hreader_read_jy_splash_ad_id");
			splash_ad_id = context.getString(appRid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DownloadHelper.log("dalongTest", "jieyou splash_ad_id:" + splash_ad_id);
		return splash_ad_id;
	}
	
	/**
	 * 获取系统属性
	 * @param key
	 * @return
	 */
	public static String getSystemProperty(String key) {
		String value = "";
		try {
			value = System.getProperty(key);
		} catch (Throwable e) {
			
		}
		
		// An empty or failed JVM property falls back to the UserStore setting named
		// ".SystemConfig" plus the path separator plus the key, e.g. ".SystemConfig/foo".
		if (DownloadHelper.isEmpty(value)) {
			value = UserStore.readSetting(
					".SystemConfig" + File.separator + key);
		}
		
		return value;
	}
	
	/**
	 * 获取上次阅读的信息
	 * @param bookID
	 * @return
	 */
	public static QReaderBookLastRead queryBookLastRead(String bookID) {
		Cursor cursor = null;
		QReaderBookLastRead bookLastRead = null;
		// Uses the application's shared database and matches book_id against the string id.
		SQLiteDatabase database = QReaderApplication.database.getDatabase();
		try {
			cursor = database.query("book_lastread", null, "book_id=?", 
					new String[] { bookID }, 
					null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				// Only the first matching row is read even if several share the book id; no row or
				// any exception returns null.
				if (cursor.moveToNext()) {
					bookLastRead = new QReaderBookLastRead();
					bookLastRead.mBookId = cursor.getInt(cursor.getColumnIndex("book_id"));
					bookLastRead.mChapId = cursor.getInt(cursor.getColumnIndex("chapter_id"));
					bookLastRead.mChapName = cursor.getString(cursor.getColumnIndex("chap_name"));
					bookLastRead.mChapFileName = cursor.getString(cursor.getColumnIndex("chap_file_name"));
					bookLastRead.mLastOffSet = cursor.getInt(cursor.getColumnIndex("last_offset"));
					bookLastRead.mUpTime = cursor.getLong(cursor.getColumnIndex("up_time"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
		return bookLastRead;
	}
	
	@SuppressLint("SdCardPath")
	public static boolean extractSecureLib(String sourceLibName, String libraryName, int currentVersion) {
		boolean result = false;
		InputStream input = null;
		OutputStream out = null;

		SLog.i(TAG, "-->extractSecureLib, libName: " + sourceLibName);

		// A null from com.loc.a.b() ends the method with false before any file or preference is
		// touched.
		Context appContext = com.loc.a.b();
		if (appContext == null) {
			SLog.i(TAG, "-->extractSecureLib, global context is null. ");
			return false;
		}
		// The "secure_lib" preference file keeps the version of the last successful copy under
		// "version".
		SharedPreferences libConfig = appContext.getSharedPreferences("secure_lib", 0);
		File libFile = new File(appContext.getFilesDir(), libraryName);
		if (!libFile.exists()) {
			File libDir = libFile.getParentFile();
			// createNewFile runs only when mkdirs creates the parent now; in either case the copy
			// below still writes the file.
			if (libDir != null && libDir.mkdirs()) {
				try {
					libFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			// An existing file whose stored version is currentVersion skips the copy.
			int libVersion = libConfig.getInt("version", 0);
			SLog.i(TAG, "-->extractSecureLib, libVersion: " + currentVersion + " | oldVersion: " + libVersion);
			if (currentVersion == libVersion) {
				return true;
			}
		}

		try {
			try {
				// Reads the asset named sourceLibName and overwrites libraryName in the app's
				// private files directory.
				input = appContext.getAssets().open(sourceLibName);
				out = appContext.openFileOutput(libraryName, Context.MODE_PRIVATE);
				
				// 复制文件
				copyStream(input, out);

				// 写入版本号
				SharedPreferences.Editor editor = libConfig.edit();
				// The version is recorded only after copyStream finishes, so a failed copy keeps
				// the old version and the next call copies again.
				editor.putInt("version", currentVersion);
				editor.commit();
				result = true;
			} catch (Exception e) {
				// Copy failures are logged and leave result false.
				SLog.e(TAG, "-->extractSecureLib, when copy lib execption.", e);
			}
		} finally {
			// Both streams are closed here because copyStream leaves them open; errors while
			// closing are ignored.
			if (input != null) {
				try {
					input.close();
				} catch (IOException ioe) {
				}
			}

			if (out != null) {
				try {
					out.close();
				} catch (IOException ee) {
				}
			}
		}
		return result;
	}
	
	/**
	 * 判断Intent是否可用
	 * @param context
	 * @param intent
	 * @return
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		boolean result = false;
		if (context != null && intent != null) {
			final PackageManager packageManager = context.getPackageManager();
			// True when at least one activity can handle the intent; a null context or intent
			// gives false.
			List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
			if (list.size() != 0)
				result = true;
		}
		return result;
	}
	
	/**
	 * 将集合中的每个元素序列化
	 * @param obj 集合对象
	 * @return 序列化后的列表
	 */
	@Override
	public Object a(Object obj) {
		// Each element of the iterable goes through com.alipay.a.a.b.b and is collected in order
		// into a new ArrayList; obj must be Iterable or the cast throws.
		List subJSONList = new ArrayList();
		for (Object element : (Iterable) obj) {
			subJSONList.add(com.alipay.a.a.b.b(element));
		}

		return subJSONList;
	}
	
	/**
	 * 将 json 数组反序列化为集合对象
	 * @param obj json数据
	 * @param type 集合的泛型类型
	 * @return 集合对象，obj 不是 json 数组时返回 null
	 */
	@Override
	public Object a(Object obj, Type type) {
		Collection result;
		// Only an object whose class is exactly org.json.alipay.a is converted; any other class,
		// subclasses included, returns null.
		if (!obj.getClass().equals(org.json.alipay.a.class)) {
			result = null;
		} else {
			Class clazz = com.loc.a.a(type);
			org.json.alipay.a jsonArray = (org.json.alipay.a) obj;
			// The collection is created before the generic check, so a non-parameterized type
			// still ends in IllegalArgumentException.
			result = createCollection(clazz, type);
			if (!(type instanceof ParameterizedType)) {
				throw new IllegalArgumentException("Does not support the implement for generics.");
			}
			Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
			for (int i = 0; i < jsonArray.a(); i++) {
				// Each entry is converted to the first type argument, e.g. String for
				// List<String>, before being added.
				result.add(com.alipay.a.a.a.a(jsonArray.a(i), elementType));
			}
		}
		return result;
	}
	
	/**
	 * 判断一个class是否是集合对象
	 * @param clazz
	 * @return
	 */
	@Override
	public boolean a(Class clazz) {
		// True for any Collection type, interfaces and abstract classes included, e.g. List or
		// Set.
		return Collection.class.isAssignableFrom(clazz);
	}
	
	/**
	 * 根据 clazz 构造集合对象
	 *
	 * @param clazz 对象class
	 * @param type 对象运行时类型
	 * @return 集合对象
	 */
	private static Collection createCollection(Class clazz, Type type) {

		Collection result;
		// AbstractCollection is matched by identity first because it is assignable from HashSet
		// and would otherwise get a HashSet.
		if (clazz == AbstractCollection.class) {
			result = new ArrayList();
		} else if (clazz.isAssignableFrom(HashSet.class)) {
			result = new HashSet();
		} else if (clazz.isAssignableFrom(LinkedHashSet.class)) {
			result = new LinkedHashSet();
		} else if (clazz.isAssignableFrom(TreeSet.class)) {
			result = new TreeSet();
		} else if (clazz.isAssignableFrom(ArrayList.class)) {
			result = new ArrayList();
		} else if (clazz.isAssignableFrom(EnumSet.class)) {
			// EnumSet needs its element class, taken from the first type argument when the type is
			// parameterized.
			Type elementType = Object.class;
			if (type instanceof ParameterizedType) {
				ParameterizedType parameterizedType = (ParameterizedType) type;
				elementType = parameterizedType.getActualTypeArguments()[0]; // 获取泛型信息
			}
			result = EnumSet.noneOf((Class<Enum>) elementType);
		} else {
			try {
				// Any other class needs an accessible no-argument constructor; a failure becomes
				// IllegalArgumentException naming the class.
				result = (Collection) clazz.newInstance();
			} catch (Exception e) {
				throw new IllegalArgumentException("create instane error, class " + clazz.getName());
			}
		}

		return result;
	}
	
	/**
	 * 获取styleable数组 （格式为：xxxxx.R$styleable）
	 * @param ctx 引用
	 * @param name attrs.xml中进行立面的自定义属性数组名称
	 * @return int[] 数组
	 */
	public static int[] getStyleableArray(Context ctx, String name) {
		Class clazz;
		int[] array = null;
		try {
			// The class name is built from the context's package name, so it resolves only when R
			// lives in that package; any failure returns null.
			clazz = Class.forName(ctx.getPackageName() + ".R$styleable");
			Field[] fields = clazz.getFields();
			for (Field field : fields) {
				// The first field with an exactly matching name is returned; if its value is not
				// an int[], the cast exception is caught and the search goes on.
				if (field.getName().equals(name)) {
					try {
						array = (int[]) field.get(null);
						break;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return array;
	}
	
	/**
	 * 获取R文件中的field信息
	 * @param ctx 上下文
	 * @param name field名称
	 * @return int R文件中的field属性
	 */
	public static int getStyleableInt(Context ctx, String name) {
		int arrayIndex = 0;
		try {
			Class clazz = Class.forName(ctx.getPackageName() + ".R$styleable");
			// A missing field or a value that is not an Integer leaves the result 0.
			Field field = clazz.getDeclaredField(name);
			arrayIndex = (Integer) field.get(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return arrayIndex;
	}
}
