/* Stand-in for the JY splash ad SDK (not served by any registry): shows no ad and dismisses at once. */
package com.android.jy.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {
	public SplashAd(Activity activity, ViewGroup container, String appId, String adId, SplashAdListener listener) {
		new Handler(Looper.getMainLooper()).post(listener::onAdDismissed);
	}
}
