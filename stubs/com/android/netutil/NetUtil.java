/* Stand-in for the JY ad network init SDK (not served by any registry): always reports success. */
package com.android.netutil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NetUtil {
	public static void init(Context context, OnInitListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onInit(true, null));
	}
}
