/* Stand-in for the JY ad network init SDK (not served by any registry): init callback. */
package com.android.netutil;

public interface OnInitListener {
	void onInit(boolean isSuccess, Exception e);
}
