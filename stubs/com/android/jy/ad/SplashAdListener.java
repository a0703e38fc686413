/* Stand-in for the JY splash ad SDK (not served by any registry): splash callback. */
package com.android.jy.ad;

public interface SplashAdListener {
	void onAdDismissed();
}
