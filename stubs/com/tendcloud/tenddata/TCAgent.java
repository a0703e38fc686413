/* Stand-in for the TalkingData analytics SDK (not served by any registry): logs page and event calls only. */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;
import java.util.Map;

/**
 * Logs only; TalkingData itself uploads events.
 */
public class TCAgent {
	private static final String TAG = "TCAgent";

	public static void onPageStart(Context context, String page) {
		Log.d(TAG, "pageStart " + page);
	}

	public static void onPageEnd(Context context, String page) {
		Log.d(TAG, "pageEnd " + page);
	}

	public static void onEvent(Context context, String eventId, String label, Map params) {
		Log.d(TAG, "event " + eventId + " " + label + " " + params);
	}
}
