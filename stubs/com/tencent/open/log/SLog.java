/* Stand-in for the Tencent QQ sign-in SDK (not served by any registry): log helper. */
package com.tencent.open.log;

import android.util.Log;

public class SLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
