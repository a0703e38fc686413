/* Stand-in for the Tencent QQ sign-in SDK (not served by any registry): log helper. */
package com.tencent.open.a;

import android.util.Log;

public class f {
	public static void a(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void b(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}

	public static void c(String tag, String msg) {
		Log.i(tag, msg);
	}
}
